/*
 * Static helpers that find or delete ResourceBean rows whose uuid column equals the item's get_id
 * value. Both skip the query when isExist reports no rows. Both swallow any Exception or Error,
 * returning false or 0 in that case.
 */
package com.prinotia.resshare.util;

import com.prinotia.resshare.res.model.ResourceBean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DBUtil {
	public static boolean hasItem(ResourceBean item) {
		boolean result = false;
		try {
			if (DataSupport.isExist(ResourceBean.class)) {
				List<ResourceBean> rs = DataSupport.where("uuid = ?", item.get_id()).find(ResourceBean.class);
				// True when at least one matching row is found, so duplicate rows still give true.
				if (rs != null && rs.size() > 0)
					result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int deleteItem(ResourceBean item) {
		int result = 0;
		try {
			if (DataSupport.isExist(ResourceBean.class)) {
				// Returns how many rows were deleted, and removes every duplicate that matches.
				result = DataSupport.deleteAll(ResourceBean.class, "uuid = ?", item.get_id());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return result;
	}
}
