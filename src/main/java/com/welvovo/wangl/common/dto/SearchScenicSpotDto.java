/*
 * Request body for one page of a scenic-spot search: the keyword, the page number and the page
 * size. MainActivity asks for page 1 with 20 spots.
 */
package com.welvovo.wangl.common.dto;

import com.welvovo.wangl.BaseDto;

/**
 * pageIndex counts from 1.
 */
public class SearchScenicSpotDto extends BaseDto {

    private String keyword;
    private int pageIndex;
    private int pageSize;

    public SearchScenicSpotDto(String keyword, int pageIndex, int pageSize) {
        this.keyword = keyword;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }
}
