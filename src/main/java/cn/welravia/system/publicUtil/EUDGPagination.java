/*
 * Holds one page of rows together with the row count across all pages, both fixed at construction.
 */
package cn.welravia.system.publicUtil;

import java.util.List;

/**
 * EasyUI datagrid分页结果：总数和当前页数据
 */
public class EUDGPagination {

	private long total;

	private List<?> rows;

	public EUDGPagination(long total, List<?> rows) {
		this.total = total;
		this.rows = rows;
	}

	public long getTotal() {
		return total;
	}

	public List<?> getRows() {
		return rows;
	}
}
