/*
 * A single string helper that cuts the district part out of an address.
 */
package unnamed;

public final class AddressUtil
{
	/**
	 * 取地址中以marker结尾的区县部分，如"福建省厦门市思明区湖滨南路"取"思明区"：
	 * 从marker前最后一个"市"之后起（没有"市"就从头起）。
	 * 地址为null时返回null；没有marker时原样返回整个地址。
	 */
	public static String extractDistrict(String address, String marker)
	{
		if (address == null)
			return null;
		// indexOf finds the first marker, so with two markers the earlier one wins.
		int end = address.indexOf(marker);
		if (end < 0)
			return address;
		// When there is no "市", lastIndexOf gives -1 and the start becomes 0.
		int start = address.lastIndexOf("市", end) + 1;
		return address.substring(start, end + marker.length());
	}
}
