/*
 * Routes permission results for OrderItemDetailActivity by request code: a grant of code 1003
 * calls its pmsLocationSuccess, denial and rationale do nothing, and needShowRationale returns
 * false for every code.
 */
package com.lx.cmg.order;

import com.zhy.m.permission.PermissionProxy;

public class OrderItemDetailActivity$$PermissionProxy implements PermissionProxy<OrderItemDetailActivity>{

	public void grant(final OrderItemDetailActivity source, int arg) {
		switch(arg) {
			case 1003:
			{
				source.pmsLocationSuccess();
			}
		}
	}

	public boolean needShowRationale(int arg) {
		switch(arg) {
			case 1003:
			return false;
			default: return false;
		}
	}

	public void denied(final OrderItemDetailActivity source, int arg) {
		switch(arg) {
			case 1003:
			{
				break;
			}
		}
	}

	public void rationale(final OrderItemDetailActivity source, int arg) {
		switch(arg) {
			case 1003:
			{
				break;
			}
		}
	}
}
