/*
 * Holds five string constants in an interface, so each field is implicitly public, static and
 * final.
 */
package com.elvelin.lib.base;

public interface StatisticsConstants {
    static final String EVENT_TAB_CARD = "合约业务";

    static final String EVENT_TAB_HANDSET = "终端配件";

    static final String EVENT_TAB_HOME = "首页";

    static final String EVENT_TAB_MY_ASD = "我的U友";

    static final String EVENT_TAB_MY_BUSINESS = "营业厅";

}
