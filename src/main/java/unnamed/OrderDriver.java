/*
 * Plain holder for driver details read from a history-order record.
 */
package unnamed;

public final class OrderDriver {
    public String name;                //司机的姓名
    public String company;
    public String carNo;            //车牌号
    public int successCount;            //成功搭车次数
}
