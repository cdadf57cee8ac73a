package com.welvovo.wangl;

import java.util.List;

/**
 * One page of a longer list: total counts the whole list.
 */
public class PagedList<T> {

    private int total;
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
