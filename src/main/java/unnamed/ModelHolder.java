package unnamed;

/**
 * The owner that a ModelJsonObject keeps a link to.
 */
public class ModelHolder {
}
