package unnamed;

/**
 * Keeps the tracker's shared session info.
 */
final class SessionHolder {
    SessionInfo sessionInfo;
}
