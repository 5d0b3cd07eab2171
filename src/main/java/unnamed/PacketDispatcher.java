/*
 * Turns raw socket bytes into framed packets and reacts to each one. splitPackets prepends any
 * leftover bytes kept in the static pendingBuffer and finds frames by their header bytes. It drops
 * frames whose checksum, computed with MessageEncoder.checksumKey, does not match, and passes each
 * payload to handlePacket, which switches on its first byte. Handlers read fixed-offset fields and
 * tag-length-value fields through readField, store results on the MyApplication singleton and
 * announce outcomes as broadcast intents. Chunks must be passed in arrival order, and the 0xF1
 * packet sets the checksum key used for every later frame.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.model.CallCost;
import com.galbetra.doudoutaxi_passenger.model.DriverInfo;
import com.galbetra.doudoutaxi_passenger.model.HistoryOrde;
import com.galbetra.doudoutaxi_passenger.model.LoginInfo;
import com.galbetra.doudoutaxi_passenger.model.OrderInfo;
import com.galbetra.doudoutaxi_passenger.model.OrdesList;
import com.galbetra.doudoutaxi_passenger.model.UserInfo;
import com.galbetra.doudoutaxi_passenger.model.VersionCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static; headerBytes and tailBytes are inherited from PacketProtocol, and
 * pendingBuffer is the only state carried between calls.
 */
public final class PacketDispatcher implements PacketProtocol {
    /** pending bytes from incomplete packet */
    private static byte[] pendingBuffer;

    /**
     * Dispatches one checked payload on its first byte, the opcode, with byte 1 usually a result
     * flag; unknown opcodes are ignored. Handlers index the array directly, so a payload too short
     * for its opcode throws an IndexOutOfBoundsException, which splitPackets catches for that
     * packet alone.
     */
    private static void handlePacket(byte[] data) {
        if (data == null || data.length == 0) return;
        switch (data[0]) {
            case (byte) 0xC2: {
                LoginInfo loginInfo = null;
                // Any exception while parsing, including a field that overruns the payload inside
                // readField, clears loginInfo so the check below reports user_login_err.
                try {
                    loginInfo = new LoginInfo();
                    byte status = data[1];
                    // Only statuses 1 and 2 carry user data; status 3 is an explicit failure, and
                    // any other status leaves userInfo unset, which also ends in user_login_err.
                    if (status == 2 || status == 1) {
                        DriverInfo driverInfoTemp = MyApplication.getInstance().getDriverInfo();
                        // With status 1 and a driver already stored, the ask_if_take_taxi
                        // broadcast goes out before the rest of the payload is parsed.
                        if (status == 1 && driverInfoTemp != null) {
                            Intent questionIntent = new Intent("ask_if_take_taxi");
                            MyApplication.getInstance().sendBroadcast(questionIntent);
                        }

                        UserInfo userInfo = new UserInfo();
                        // The loop only acts at a few indices. With status 2, data[2] is the order
                        // state and j moves to 3, the call count comes from data[3..4], j moves to
                        // 4 and continue makes it 5, so fields are read from 5. With status 1, the
                        // count comes from data[2..3], continue makes j 3, and fields are read
                        // from 4.
                        for (int j = 2; j < data.length; j++) {
                            if (j == 2) {
                                if (status == 2) {
                                    byte user_orderstate_type = data[j];
                                    Intent intent1 = new Intent();
                                    // State 0x01 maps to 1 and 0x03 to 2; other values keep the
                                    // stored state, but action_order_type is still broadcast.
                                    if (user_orderstate_type == (byte) 0x01) {
                                        MyApplication.getInstance().setOrderState(1);
                                    } else if (user_orderstate_type == (byte) 0x03) {
                                        MyApplication.getInstance().setOrderState(2);
                                    }
                                    intent1.setAction("action_order_type");
                                    MyApplication.getInstance().sendBroadcast(intent1);
                                    j++;
                                }


                                //用户可叫车次数
                                int canCallTimes = ByteConverter.bytesToInt(new byte[]{data[j], data[j + 1]});
                                userInfo.canCallTimes = canCallTimes;
                                if (status == 2) {
                                    j++;
                                }
                                continue;
                            }

                            // Status 1 path: walks tag-length-value fields from index 4. k moves
                            // one byte at a time but acts only when it reaches xIndex, the next
                            // field's start; tag 1 is user data, 2 an order block, 3 a driver
                            // block, and other tags are skipped by their length.
                            if (j == 4) {
                                int xIndex = j;
                                for (int k = j; k < data.length; k++) {
                                    if (k == xIndex) {
                                        FieldChunk fieldChunk = readField(k, data);
                                        byte[] bytes = fieldChunk.data;
                                        xIndex += fieldChunk.length;
                                        if (data[k] == 1) {
                                            parseUserInfo(userInfo, bytes);
                                            loginInfo.userInfo = userInfo;
                                        } else if (data[k] == 2) {
                                            loginInfo.orderInfo = parseOrderInfo(bytes);
                                        } else if (data[k] == 3) {
                                            loginInfo.driverInfo = parseDriverInfo(bytes);
                                        }
                                    }
                                }
                                // Leaves the outer j loop, since the inner walk has already
                                // consumed the rest of the payload.
                                break;
                            }

                            // Status 2 path, the same walk from index 5; there is no break, but no
                            // later j matches a branch, so the outer loop simply runs out.
                            if (j == 5) {
                                int xIndex = j;
                                for (int k = j; k < data.length; k++) {
                                    if (k == xIndex) {
                                        FieldChunk fieldChunk = readField(k, data);
                                        byte[] bytes = fieldChunk.data;
                                        xIndex += fieldChunk.length;
                                        if (data[k] == 1) {
                                            parseUserInfo(userInfo, bytes);
                                            loginInfo.userInfo = userInfo;
                                        } else if (data[k] == 2) {
                                            loginInfo.orderInfo = parseOrderInfo(bytes);
                                        } else if (data[k] == 3) {
                                            loginInfo.driverInfo = parseDriverInfo(bytes);
                                        }
                                    }
                                }
                            }
                        }

                    } else if (status == 3) {
                        Intent intent = new Intent("user_login_err");
                        MyApplication.getInstance().sendBroadcast(intent);
                        // Returns here so the generic error broadcast below is not sent a second
                        // time.
                        return;
                    }
                } catch (Exception e) {
                    loginInfo = null;
                }
                // A login is accepted only when a tag 1 user block was found; the parsed object
                // then replaces the stored login info.
                if (loginInfo == null || loginInfo.userInfo == null) {
                    MyApplication.getInstance().sendBroadcast(new Intent("user_login_err"));
                    return;
                }

                // Login info and user name are stored before the user_login broadcast, so
                // receivers can read them.
                MyApplication.getInstance().setLoginInfo(loginInfo);
                MyApplication.getInstance().setUserName(loginInfo.userInfo.name);
                Intent intent = new Intent("user_login");
                MyApplication.getInstance().sendBroadcast(intent);
            }
            break;
            // Opcodes 0x45, 0x36 and 0x44 carry no fields; each only broadcasts its action.
            case 0x45: {
                Intent intent = new Intent("server_cancel_order");
                MyApplication.getInstance().sendBroadcast(intent);
            }
            break;
            case 0x36: {
                Intent intent = new Intent("user_unlogin");
                MyApplication.getInstance().sendBroadcast(intent);
            }
            break;
            case 0x44: {
                Intent intent = new Intent("ask_if_take_taxi");
                MyApplication.getInstance().sendBroadcast(intent);
            }
            break;


            case (byte) 0xF1:
                // 获取KEY
                if (data[1] == (byte) 0x01) {
                    byte k0 = data[2];
                    // The byte after the 0x01 flag seeds the key, and the next byte is combined
                    // with it; other flag values do nothing. For example, data[2] = 3 and data[3]
                    // = 40 give 40 - 3 - 2 + 2 * 16 = 67, cast to a byte.
                    byte k1 = (byte) (data[3] - k0 - 2 + (k0 - 1) * 16);
                    // Storing the key here changes how splitPackets checks every frame that
                    // follows.
                    MessageEncoder.checksumKey = k1;

                    // Sending is enabled only once the key exists. A saved login is then replayed
                    // if a phone above zero and a non-empty password were stored, and the
                    // heartbeat starts whether or not that replay succeeds.
                    SocketClient.sendEnabled = true;

                    long userPhone = PrefsHelper.getLong(MyApplication.getInstance(), "userPhone", -1L);
                    String userPsw = PrefsHelper.getString(MyApplication.getInstance(), "userPsw", "");
                    if (userPhone > 0 && !TextUtils.isEmpty(userPsw)) {
                        try {
                            SocketClient.sendAuth(userPhone, userPsw);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    SocketClient.startHeartbeat();
                }
                break;
            case (byte) 0xC1: {
                byte flag_regist = data[1];
                Intent intent = new Intent();
                // Result codes 0 to 6 map to registration actions; any other value broadcasts an
                // intent with no action.
                if (flag_regist == 0) {
                    intent.setAction("flag_regist_err");
                } else if (flag_regist == 1) {
                    intent.setAction("flag_regist_success");
                } else if (flag_regist == 2) {
                    intent.setAction("flag_regist_phone");
                } else if (flag_regist == 3) {
                    intent.setAction("flag_regist_phone_err");
                } else if (flag_regist == 4) {
                    intent.setAction("flag_regist_phone_being");
                } else if (flag_regist == 5) {
                    intent.setAction("flag_regist_psw_err");
                } else if (flag_regist == 6) {
                    intent.setAction("flag_regist_pin_err");
                }

                MyApplication.getInstance().sendBroadcast(intent);
            }
            break;
            case 0x42:
                handleCallResult(data);
                break;
            case (byte) 0xD3: {
                handleTaxiPosition(data);
            }
            break;
            case (byte) 0xD6: {
                byte flag_evaluationResult = data[1];
                // 评价返回的[评价结果]0失败1成功
                Intent intent = new Intent();
                // Any value other than 1, including unknown codes, reports evaluation_fail.
                if (flag_evaluationResult == 1) {
                    intent.setAction("evaluation_ok");
                } else {
                    intent.setAction("evaluation_fail");
                }
                MyApplication.getInstance().sendBroadcast(intent);
            }
            break;

            case (byte) 0xD7: {
                byte flag_cancel_order_result = data[1];
                // [取消结果]0失败1成功2已被调度
                Intent intent = new Intent();
                // Code 2 gets its own action; 0 and any unrecognised code fall to the failure
                // action.
                if (flag_cancel_order_result == 1) {
                    intent.setAction("user_cancel_order_ok");
                } else if (flag_cancel_order_result == 2) {
                    intent.setAction("user_cancel_order_has_driver");
                } else {
                    intent.setAction("user_cancel_order_fail");
                }
                MyApplication.getInstance().sendBroadcast(intent);
            }
            break;
            case (byte) 0xD8: {
                byte flag_get_taxi = data[1];
                // [结果]0失败 1成功
                Intent intent = new Intent();
                // Same rule as the evaluation result: only 1 counts as success.
                if (flag_get_taxi == 1) {
                    intent.setAction("getcar_ok");
                } else {
                    intent.setAction("getcar_fail");
                }
                MyApplication.getInstance().sendBroadcast(intent);
            }
            break;
            case (byte) 0xF3: {
                byte flag_pin_code = data[1];
                Intent intent = new Intent();
                if (flag_pin_code == 0) {
                    intent.setAction("flag_pin_err");
                } else if (flag_pin_code == 1) {
                    intent.setAction("flag_pin_success");
                } else if (flag_pin_code == 2) {
                    intent.setAction("flag_pin_phone");
                } else if (flag_pin_code == 3) {
                    intent.setAction("flag_test");
                    // Code 3 reads a tag-length-value field at index 1, treating the flag byte as
                    // the tag, so the length sits in data[2..3] and the text starts at data[4].
                    intent.putExtra("flag_test", ByteConverter.decodeString(readField(1, data).data));
                }
                MyApplication.getInstance().sendBroadcast(intent);
            }
            break;

            case (byte) 0xF8: {
                handleCallCost(data);
            }
            break;
            case (byte) 0xD1: {
                byte flag_callRequest_result = data[1];
                // The radius is read from data[2..3] and attached for every outcome, so even a
                // failure payload needs at least 4 bytes.
                int radius = ByteConverter.bytesToInt(new byte[]{data[2], data[3]});
                Intent intent = new Intent();
                //半径
                intent.putExtra("intent_radius", radius);
                // Codes 1, 2, 8 and 9 have their own actions; everything else, including 0, is
                // reported as callRequest_err.
                if (flag_callRequest_result == 1) {
                    intent.setAction("callRequest_hastaxi");
                } else if (flag_callRequest_result == 2) {
                    intent.setAction("callRequest_notaxi");
                } else if (flag_callRequest_result == 8) {
                    intent.setAction("orderrequest_sucesspush");
                } else if (flag_callRequest_result == 9) {
                    intent.setAction("orderrequest_failpush");
                } else {
                    intent.setAction("callRequest_err");
                }
                MyApplication.getInstance().sendBroadcast(intent);
            }
            break;
            case (byte) 0xF4: {
                handleVersionCheck(data);
            }
            break;
            case (byte) 0xF5: {
                byte flag_submit_result = data[1];
                // [结果]0失败1成功
                Intent intent = new Intent();
                // Only 0 and 1 set an action; any other value broadcasts an intent with no action.
                if (flag_submit_result == 0) {
                    intent.setAction("flag_submit_err");
                } else if (flag_submit_result == 1) {
                    intent.setAction("flag_submit_success");
                }
                MyApplication.getInstance().sendBroadcast(intent);
            }
            break;
            case (byte) 0xF6: {
                byte flag_changepsw_result = data[1];
                // [结果]0失败1成功
                Intent intent = new Intent();
                // As with the submit result, codes other than 0 and 1 send an action-less intent.
                if (flag_changepsw_result == 0) {
                    intent.setAction("flag_changepsw_err");
                } else if (flag_changepsw_result == 1) {
                    intent.setAction("flag_changepsw_success");
                }
                MyApplication.getInstance().sendBroadcast(intent);
            }
            break;
            case (byte) 0xF7: {
                byte flag_forgetpsw_result = data[1];
                // [结果]0失败1成功
                Intent intent = new Intent();
                // Code 2 has its own action; values above 2 send no action.
                if (flag_forgetpsw_result == 0) {
                    intent.setAction("flag_forgetpsw_err");
                } else if (flag_forgetpsw_result == 1) {
                    intent.setAction("flag_forgetpsw_success");
                } else if (flag_forgetpsw_result == 2) {
                    intent.setAction("flag_forgetpsw_phone_err");
                }
                MyApplication.getInstance().sendBroadcast(intent);
            }
            break;
            case (byte) 0xC3: {
                byte flag_changename_result = data[1];
                // [结果]0失败1成功
                Intent intent = new Intent();
                if (flag_changename_result == 0) {
                    intent.setAction("flag_changename_err");
                } else if (flag_changename_result == 1) {
                    intent.setAction("flag_changename_success");
                }
                MyApplication.getInstance().sendBroadcast(intent);
            }
            break;
            case (byte) 0xC4: {
                byte flag_changenumber_result = data[1];
                // [结果]0失败1成功
                Intent intent = new Intent();
                // Codes 0 to 4 map to actions; other values send an action-less intent.
                if (flag_changenumber_result == 0) {
                    intent.setAction("flag_changenumber_err");
                } else if (flag_changenumber_result == 1) {
                    intent.setAction("flag_changenumber_success");
                } else if (flag_changenumber_result == 2) {
                    intent.setAction("flag_changenumber_phone_err");
                } else if (flag_changenumber_result == 3) {
                    intent.setAction("flag_changenumber_phone_being");
                } else if (flag_changenumber_result == 4) {
                    intent.setAction("flag_changenumber_pin_err");
                }
                MyApplication.getInstance().sendBroadcast(intent);
            }
            break;
            case (byte) 0xC5:
                handleHistoryOrders(data);
                break;


            default:
                break;
        }
    }

    /**
     * A frame is the header bytes, a two-byte length, that many payload bytes, one checksum byte,
     * then the tail bytes. Leftover bytes from the previous call are prepended first, so chunks
     * must arrive in order, and an incomplete frame at the end is saved in pendingBuffer for the
     * next call. Packets are all gathered before any is dispatched.
     */
    public static void splitPackets(byte[] recv) {
        if (pendingBuffer != null && pendingBuffer.length > 0) {
            // pendingBuffer is cleared once merged, so the same bytes are never prepended twice.
            recv = ByteUtils.concat(pendingBuffer, recv);
            pendingBuffer = null;
        }

        List<byte[]> packets = new ArrayList<>();

        // The header and tail lengths fix every offset below.
        int length = recv.length;
        int headerLength = headerBytes.length;
        int tailLength = tailBytes.length;

        for (int i = 0; i < length; i++) {
            // Too few bytes remain for a header and the length field, so the remainder waits for
            // more data.
            if (length < i + headerLength + 2) {
                pendingBuffer = ByteUtils.copyRange(recv, i, length - i);
                break;
            }
            // Only the first four header bytes are compared; when they do not match, the scan
            // moves on by one byte.
            if (recv[i] == headerBytes[0] && recv[i + 1] == headerBytes[1]
                    && recv[i + 2] == headerBytes[2] && recv[i + 3] == headerBytes[3]) {
                byte[] bLen = new byte[]{recv[i + headerLength], recv[i + headerLength + 1]};
                final int byteLenCount = bLen.length;
                int len = ByteConverter.bytesToInt(bLen);
                // A negative length skips just this byte and keeps scanning.
                if (len < 0) {
                    continue;
                }

                // 包不完整时留待下次拼接
                if (length < i + headerLength + byteLenCount + len + 1) {
                    // This check counts header, length field, payload and checksum but not the
                    // tail. The saved copy starts at the header, so the whole frame is parsed
                    // again next time.
                    pendingBuffer = ByteUtils.copyRange(recv, i, length - i);
                    break;
                }

                // The checksum covers the two length bytes plus the payload, keyed with the
                // current checksumKey.
                byte[] ba = ByteUtils.copyRange(recv, i + headerLength, len + byteLenCount);
                byte oldCheck = recv[i + headerLength + byteLenCount + len];
                byte newCheck = MessageEncoder.xorChecksum(ba, MessageEncoder.checksumKey);
                // A frame whose checksum does not match is dropped silently, yet the scan still
                // jumps past it.
                if (newCheck == oldCheck) {
                    packets.add(ByteUtils.copyRange(
                            recv, i + headerLength + byteLenCount, len));
                }

                // Skips to the end of the frame, and the loop's own i++ covers the checksum byte.
                // With a 4-byte header, a 2-byte tail and len 5 at i = 0, the frame spans bytes 0
                // to 13; i becomes 13 here and 14 after the increment, just past it.
                i += headerLength + len + byteLenCount + tailLength;
            }
        }

        // Packets are handled in order. An IndexOutOfBoundsException from one packet is logged and
        // only that packet is lost, while other exception types propagate to the caller and stop
        // the rest of the list.
        for (byte[] packet : packets) {
            try {
                handlePacket(packet);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Result 1 reads a two-byte cost from data[2..3]; result 2 broadcasts flag_callcost_err and
     * stops. Any other result, or an exception while reading, still ends in the success broadcast
     * with the cost the CallCost object already held.
     */
    private static void handleCallCost(byte[] data) {
        CallCost callCost = null;
        try {
            callCost = new CallCost();
            byte flag_callCost_result = data[1];
            if (flag_callCost_result == 1) {
                // The loop acts only at i = 2, so just one cost value is read whatever the payload
                // length.
                for (int i = 2; i < data.length; i++) {
                    if (i == 2) {
                        int cost = ByteConverter.bytesToInt(new byte[]{data[i], data[i + 1]});
                        callCost.cost = cost;
                    }
                }
            } else if (flag_callCost_result == 2) {
                Intent intent = new Intent("flag_callcost_err");
                MyApplication.getInstance().sendBroadcast(intent);
                return;
            }
        } catch (Exception e) {

        }
        MyApplication.getInstance().setCallCost(callCost.cost);
        Intent intent = new Intent("flag_callcost_success");
        MyApplication.getInstance().sendBroadcast(intent);
    }


    /**
     * Bytes 1 to 9 are a page header: a two-byte success count, one byte stored as goodPecent, a
     * two-byte current page, a two-byte page count, then one byte each for page size and record
     * count. Order records follow from index 10. Each is parsed into a HistoryOrde and collected
     * before the list is stored and intent_historyOrde is broadcast.
     */
    private static void handleHistoryOrders(byte[] data) {
        OrdesList ordesList = new OrdesList();

        // <成功次数>
        int success_order = ByteConverter.bytesToInt(new byte[]{data[1], data[2]});
        ordesList.successOrdes = success_order;

        // <好评率>
        byte goodpecent = data[3];
        ordesList.goodPecent = goodpecent;

        // <当前页>
        int current_page = ByteConverter.bytesToInt(new byte[]{data[4], data[5]});
        ordesList.currentPage = current_page;

        // <页数>
        int total_pages = ByteConverter.bytesToInt(new byte[]{data[6], data[7]});
        ordesList.totalPages = total_pages;

        //<每页条数>
        int page_length = data[8];
        ordesList.pageLength = page_length;

        //<当前条数>
        int current_length = data[9];
        ordesList.currentLength = current_length;

        // byts only sets the loop bound; records are read from data itself using absolute indices.
        byte[] byts = new byte[data.length - 10];
        System.arraycopy(data, 10, byts, 0, byts.length);

        //存放历史订单的集合
        List<HistoryOrde> orders = new ArrayList<HistoryOrde>();
        //初始化历史订单
        HistoryOrde ordes = new HistoryOrde();

        int index = 10;
        // A record is parsed whenever xIndex catches up with index, which each record advances to
        // the next record's start; the loop ends once xIndex reaches data.length - 10.
        for (int xIndex = 10; xIndex < byts.length; xIndex++) {
            if (xIndex == index) {
                //订单编号
                int ordesNumber = ByteConverter.bytesToInt(new byte[]{data[index], data[index + 1], data[index + 2], data[index + 3]});
                index = index + 4;
                ordes.ordesNumber = ordesNumber;

                //订单类型
                byte orderType = data[index];
                // Types other than 1 and 2 leave ordes.type unset.
                if (orderType == 1) {
                    ordes.type = "1";
                } else if (orderType == 2) {
                    ordes.type = "2";
                }
                index = index + 1;

                //订单时间
                byte[] byt = new byte[]{data[index], data[index + 1], data[index + 2], data[index + 3], data[index + 4], data[index + 5], data[index + 6]};
                android.text.format.Time ordesTime = ByteConverter.toTime(byt);
                index = index + 7;
                ordes.ordesTime = ordesTime;

                //订单状态
                byte ordestate = data[index];
                // A fresh driver object is made for each record and filled only when a driver
                // field follows.
                OrderDriver ordeDriver = new OrderDriver();
                // The state byte is consumed only for 1, 2 or 3; for other values index stays on
                // it, so the place field is read starting at that byte.
                if (ordestate == 1) {
                    index += 1;
                } else if (ordestate == 2) {
                    index += 1;
                } else if (ordestate == 3) {
                    index += 1;
                }

                //上车地点
                FieldChunk f = readField(index, data);
                byte[] fByte = f.data;
                int fLen = f.length;
                index += fLen;
                String fromPlace = ByteConverter.decodeString(fByte);
                ordes.fromPlace = fromPlace;
                //下车地点
                FieldChunk ft = readField(index, data);
                byte[] ftByte = ft.data;
                int ftLen = ft.length;
                index += ftLen;

                String toPlace = ByteConverter.decodeString(ftByte);
                ordes.toPlace = toPlace;
                // State 1 may carry an assessment field (tag 0x03) and then a driver field (tag
                // 0x04). Each is parsed only if its tag sits at index, and sta is set only when
                // the driver field is present.
                if (ordestate == 1) {
                    if (index < data.length && data[index] == (byte) 0x03) {
                        FieldChunk fa = readField(index, data);
                        byte[] faByte = fa.data;
                        // Only the first two value bytes are kept; a shorter value throws, and
                        // splitPackets then drops the whole history packet.
                        byte systemsAssessment = faByte[0];
                        byte driverAssessment = faByte[1];
                        int faLen = fa.length;
                        index += faLen;
                        ordes.systemsAssessment = systemsAssessment;
                        ordes.driverAssessment = driverAssessment;
                    }

                    if (index < data.length && data[index] == (byte) 0x04) {
                        FieldChunk fb = readField(index, data);
                        byte[] fbByte = fb.data;
                        int fbByteIndex = 0;
                        // The driver field's value is itself a run of tag-length-value entries: 1
                        // name, 2 company, 3 car number, 4 success count. fbIndex walks it byte by
                        // byte and acts at each entry's start.
                        for (int fbIndex = 0; fbIndex < fbByte.length; fbIndex++) {
                            if (fbIndex == fbByteIndex) {
                                FieldChunk fic = readField(fbIndex, fbByte);
                                byte[] fIc = fic.data;
                                if (fbByte[fbByteIndex] == 0x01) {
                                    String name = ByteConverter.decodeString(fIc);
                                    ordeDriver.name = name;
                                } else if (fbByte[fbByteIndex] == 0x02) {
                                    String company = ByteConverter.decodeString(fIc);
                                    ordeDriver.company = company;
                                } else if (fbByte[fbByteIndex] == 0x03) {
                                    String carNo = ByteConverter.decodeString(fIc);
                                    ordeDriver.carNo = carNo;
                                } else if (fbByte[fbByteIndex] == 0x04) {
                                    int successCount = ByteConverter.bytesToInt(fIc);
                                    ordeDriver.successCount = successCount;
                                }
                                int fflen = fic.length;
                                fbByteIndex += fflen;
                            }
                        }
                        int fbByteLen = fb.length;
                        index += fbByteLen;
                        ordes.sta = 1;
                        ordes.ordeDriver = ordeDriver;
                    }
                } else if (ordestate == 2) {
                    // State 2 takes only the driver field; state 3 sets sta without reading any
                    // driver data.
                    if (index < data.length && data[index] == (byte) 0x04) {
                        FieldChunk fb = readField(index, data);
                        byte[] fbByte = fb.data;
                        int fbByteIndex = 0;
                        for (int fbIndex = 0; fbIndex < fbByte.length; fbIndex++) {
                            if (fbIndex == fbByteIndex) {
                                FieldChunk fic = readField(fbIndex, fbByte);
                                byte[] fIc = fic.data;
                                if (fbByte[fbByteIndex] == 0x01) {
                                    String name = ByteConverter.decodeString(fIc);
                                    ordeDriver.name = name;
                                } else if (fbByte[fbByteIndex] == 0x02) {
                                    String company = ByteConverter.decodeString(fIc);
                                    ordeDriver.company = company;
                                } else if (fbByte[fbByteIndex] == 0x03) {
                                    String carNo = ByteConverter.decodeString(fIc);
                                    ordeDriver.carNo = carNo;
                                } else if (fbByte[fbByteIndex] == 0x04) {
                                    int successCount = ByteConverter.bytesToInt(fIc);
                                    ordeDriver.successCount = successCount;
                                }
                                int fflen = fic.length;
                                fbByteIndex += fflen;
                            }
                        }
                        int fbByteLen = fb.length;
                        index += fbByteLen;
                        ordes.sta = 2;
                        ordes.ordeDriver = ordeDriver;
                    }
                } else if (ordestate == 3) {
                    ordes.sta = 3;
                    ordes.ordeDriver = ordeDriver;
                }
                // The record is added and a new object is started, so the next record does not
                // overwrite it.
                orders.add(ordes);
                ordes = new HistoryOrde();

            }

        }
        ordesList.historyOrde.addAll(orders);
        //保存历史订单的对象
        MyApplication.getInstance().setOrdersList(ordesList);
        Intent intent = new Intent("intent_historyOrde");
        MyApplication.getInstance().sendBroadcast(intent);

    }

    /**
     * Result 1 walks tag-length-value fields from index 2 (tag 1 version, 2 address, 3
     * characteristic) into a VersionCheck attached as the intent_updata extra. Codes 0, 2 and 3
     * map to their own actions, and other codes send an action-less intent.
     */
    private static void handleVersionCheck(byte[] data) {
        VersionCheck versionCheck = new VersionCheck();

        //[结果]0失败1更新2已是最新
        byte flag_version_result = data[1];

        Intent intent = new Intent();

        if (flag_version_result == 0) {
            intent.setAction("flag_version_err");
        } else if (flag_version_result == 1) {
            int index = 2;
            // xIndex starts at 0 but acts only when it equals index, so bytes 0 and 1 are passed
            // over.
            for (int xIndex = 0; xIndex < data.length; xIndex++) {
                if (xIndex == index) {
                    FieldChunk fieldChunk = readField(xIndex, data);
                    byte[] bytes = fieldChunk.data;
                    index += fieldChunk.length;

                    if (data[xIndex] == 1) {
                        //版本号
                        String version = ByteConverter.decodeString(bytes);
                        versionCheck.version = version;
                    } else if (data[xIndex] == 2) {
                        //地址
                        String address = ByteConverter.decodeString(bytes);
                        versionCheck.address = address;
                    } else if (data[xIndex] == 3) {
                        //描述
                        String characteristic = ByteConverter.decodeString(bytes);
                        versionCheck.characteristic = characteristic;
                    }
                }
            }
            intent.setAction("flag_version_success");
            intent.putExtra("intent_updata", versionCheck);
        } else if (flag_version_result == 2) {
            intent.setAction("flag_version_latest");
        } else if (flag_version_result == 3) {
            intent.setAction("flag_version_number");
        }

        MyApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Walks the tag-length-value fields of a driver block: 0x11 car number, 0x12 id, 0x13 name,
     * 0x14 phone as a long, 0x15 success count, 0x18 company and 0x19 position decoded as
     * coordinates. Unknown tags are skipped by their length, and fields left out keep DriverInfo's
     * defaults.
     */
    private static DriverInfo parseDriverInfo(byte[] data) {
        DriverInfo driverInfo = new DriverInfo();
        int index = 0;
        for (int i = 0; i < data.length; i++) {
            if (i == index){
                FieldChunk fieldChunk = readField(i, data);
                byte[] bytes = fieldChunk.data;
                index += fieldChunk.length;

                if (data[i] == (byte) 0x11) {
                    //车牌号
                    String carNo = ByteConverter.decodeString(bytes);
                    driverInfo.carNo = carNo;
                } else if (data[i] == (byte) 0x18) {
                    //所属公司
                    String company = ByteConverter.decodeString(bytes);
                    driverInfo.company = company;
                } else if (data[i] == (byte) 0x12) {
                    //司机Id
                    int driverId = ByteConverter.bytesToInt(bytes);
                    driverInfo.driverId = driverId;
                } else if (data[i] == (byte) 0x13) {
                    //司机姓名
                    String name = ByteConverter.decodeString(bytes);
                    driverInfo.name = name;
                } else if (data[i] == (byte) 0x14) {
                    //电话
                    long phone = ByteConverter.bytesToLong(bytes);
                    driverInfo.phone = phone;
                } else if (data[i] == (byte) 0x19) {
                    //司机位置
                    double[] pos = ByteConverter.decodeCoordinates(bytes);
                    driverInfo.pos = pos;
                } else if (data[i] == (byte) 0x15) {
                    //成功接单数量
                    int successOrderNum = ByteConverter.bytesToInt(bytes);
                    driverInfo.successOrderNum = successOrderNum;
                }
            }
        }
        return driverInfo;
    }

    /**
     * Walks an order block the same way; tags 1 to 7 fill orderCreateTime, canWaitTime,
     * startPlace, toPlace, startPos, passengerNum and orderId, and other tags are skipped.
     */
    private static OrderInfo parseOrderInfo(byte[] data) {
        OrderInfo orderInfo = new OrderInfo();
        int index = 0;
        for (int i = 0; i < data.length; i++) {
            if (i == index) {
                FieldChunk fieldChunk = readField(i, data);
                byte[] bytes = fieldChunk.data;
                index += fieldChunk.length;

                if (data[i] == (byte) 0x01) {
                    //呼叫时间
                    android.text.format.Time orderCreateTime = ByteConverter.toTime(bytes);
                    orderInfo.orderCreateTime = orderCreateTime;
                } else if (data[i] == (byte) 0x02) {
                    //等待时长
                    int canWaitTime = ByteConverter.bytesToInt(bytes);
                    orderInfo.canWaitTime = canWaitTime;
                } else if (data[i] == (byte) 0x03) {
                    //上车地点
                    String startPlace = ByteConverter.decodeString(bytes);
                    orderInfo.startPlace = startPlace;
                } else if (data[i] == (byte) 0x04) {
                    //下车地点
                    String toPlace = ByteConverter.decodeString(bytes);
                    orderInfo.toPlace = toPlace;
                } else if (data[i] == (byte) 0x05) {
                    //上车坐标
                    double[] startPos = ByteConverter.decodeCoordinates(bytes);
                    orderInfo.startPos = startPos;
                } else if (data[i] == (byte) 0x06) {
                    //乘车人数
                    int passengerNum = ByteConverter.bytesToInt(bytes);
                    orderInfo.passengerNum = passengerNum;
                } else if (data[i] == (byte) 0x07) {
                    //订单Id
                    int orderId = ByteConverter.bytesToInt(bytes);
                    orderInfo.orderId = orderId;
                }
            }
        }
        return orderInfo;
    }

    /**
     * Fills the given UserInfo in place, so values set on it earlier, such as canCallTimes in the
     * login handler, are kept. Tags 0x11 to 0x14 map to userId, name, phone and
     * orderSuccessPecent; tags are local to each block, so 0x11 here is not the driver's 0x11.
     */
    private static void parseUserInfo(UserInfo userInfo, byte[] data) {
        int index = 0;
        for (int i = 0; i < data.length; i++) {
            if (i == index) {
                FieldChunk fieldChunk = readField(i, data);
                byte[] bytes = fieldChunk.data;
                index += fieldChunk.length;

                if (data[i] == (byte) 0x11) {
                    //userId
                    int userId = ByteConverter.bytesToInt(bytes);
                    userInfo.userId = userId;
                } else if (data[i] == (byte) 0x12) {
                    //name
                    String name = ByteConverter.decodeString(bytes);
                    userInfo.name = name;
                } else if (data[i] == (byte) 0x13) {
                    //phone
                    long phone = ByteConverter.bytesToLong(bytes);
                    userInfo.phone = phone;
                } else if(data[i] == (byte)0x14){
                    int orderSuccessPecent = ByteConverter.bytesToInt(bytes);
                    userInfo.orderSuccessPecent = orderSuccessPecent;
                }
            }
        }
    }

    /**
     * 处理呼叫结果
     */
    private static void handleCallResult(byte[] data) {
        // Fixed header: byte 1 is the order type, bytes 2 to 5 a four-byte order id, byte 6 the
        // outcome flag.
        byte orderType = data[1];
        int orderId = ByteConverter.bytesToInt(new byte[]{data[2], data[3], data[4], data[5]});
        byte flag = data[6];

        // 无论成功失败统一处理
        Intent intent = new Intent();
        // Flags 1 and 2 both parse the trailing fields and store the order id; any other flag
        // broadcasts an intent with no action and stores nothing.
        if (flag == (byte) 0x01 || flag == (byte) 0x02) {
            if (flag == (byte) 0x01) {
                //用户成功呼叫到出租车
                OrderInfo.isHasTaxiRespone = true;
                // The order-type extra is added only when the type byte equals one of OrderInfo's
                // two constants.
                if(orderType == OrderInfo.ORDER_TYPE_REALTIME) {
                    intent.putExtra("flag_return_order_type", OrderInfo.ORDER_TYPE_REALTIME);
                } else if(orderType == OrderInfo.ORDER_TYPE_ORDER) {
                    intent.putExtra("flag_return_order_type", OrderInfo.ORDER_TYPE_ORDER);
                }
                intent.setAction("callresult_hastaxi");
            } else if (flag == (byte) 0x02) {
                intent.setAction("callresult_timeout");
            }

            //offset
            int xIndex = 7;
            int i = 7;

            // Fields start at index 7: tag 2 is a driver block stored through setDriverInfo, and
            // tag 1 is an order block stamped with the header's order type.
            for (; i < data.length; i++) {
                if (i == xIndex) {
                    FieldChunk fieldChunk = readField(i, data);
                    byte[] bytes = fieldChunk.data;
                    xIndex += fieldChunk.length;

                    if (data[i] == (byte) 0x02) {
                        DriverInfo driverInfo = parseDriverInfo(bytes);
                        MyApplication.getInstance().setDriverInfo(driverInfo);
                    } else if (data[i] == (byte) 0x01) {
                        OrderInfo orderInfo = parseOrderInfo(bytes);
                        orderInfo.orderType = orderType;
                        // Writes into the login info stored by the 0xC2 handler, so a login must
                        // have been processed first.
                        MyApplication.getInstance().getLoginInfo().orderInfo = orderInfo;
                    }
                }
            }
            //存储订单Id
            MyApplication.getInstance().setOrderId(orderId);
        }
        MyApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * 处理查询的出租车的位置
     */
    private static void handleTaxiPosition(byte[] data) {
        // Result 1 needs exactly 10 bytes: bytes 2 to 9 are copied into an 8-byte array and
        // decoded as coordinates, and any other length is reported as failure. Result 2 fails too,
        // and other codes send an action-less intent.
        int index = 2;
        byte flag_taxiPos_result = data[1];

        Intent intent = new Intent();
        if (flag_taxiPos_result == 1) {
            byte[] bpos = new byte[8];
            if (data.length == 10) {
                for (int a = index; a < data.length; a++) {
                    bpos[a - 2] = data[a];
                }
                double[] taxi_pos = ByteConverter.decodeCoordinates(bpos);
                MyApplication.getInstance().setTaxiPos(taxi_pos);
                intent.setAction("gettaxiPos_OK");
            } else {
                intent.setAction("gettaxiPos_fail");
            }

        } else if (flag_taxiPos_result == 2) {
            intent.setAction("gettaxiPos_fail");
        }

        MyApplication.getInstance().sendBroadcast(intent);
    }


    /**
     * Read a field.
     *
     * @param offset starting index
     * @param data   result data
     * @return field chunk
     */
    private static FieldChunk readField(int offset, byte[] data) {
        // Layout at offset: one tag byte, two length bytes, then the value. The chunk's length is
        // 3 plus the value length, and the next field begins at offset plus that length.
        FieldChunk fieldChunk = new FieldChunk();

        int bLenIndex = offset + 1;
        // The length bytes at offset + 1 and offset + 2 must lie inside the array; otherwise an
        // IndexOutOfBoundsException is thrown, which the login handler and splitPackets catch.
        if (offset < 0 || bLenIndex + 1 >= data.length) {
            throw new IndexOutOfBoundsException("field header at " + offset + " exceeds " + data.length);
        }
        byte[] bLen = new byte[]{data[bLenIndex], data[bLenIndex + 1]};
        int valueLen = ByteConverter.bytesToInt(bLen);
        // Example: with 10 bytes and offset 4, the value may be at most 10 - 4 - 3 = 3 bytes,
        // filling indices 7 to 9.
        if (valueLen < 0 || valueLen > data.length - offset - 3) {
            throw new IndexOutOfBoundsException("field length " + valueLen + " at " + offset + " exceeds " + data.length);
        }
        byte[] value = new byte[valueLen];
        for (int i = offset + 3; i < offset + 3 + valueLen; i++) {
            value[i - offset - 3] = data[i];
        }

        fieldChunk.data = value;
        fieldChunk.length = 3 + valueLen;

        return fieldChunk;
    }

}
