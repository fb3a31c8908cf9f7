/*
 * Parsed cartoonList reply, with one ListBean per page holding its image address. list stays null
 * if the reply omits it.
 */
package com.prirato.huahuo.bean;

import java.util.List;

/**
 * 描述:cartoonList返回的漫画页列表
 */
public class CartoonBookBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String cartoonurl;

        public String getCartoonurl() {
            return cartoonurl;
        }
    }
}
