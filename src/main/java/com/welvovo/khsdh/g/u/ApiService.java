/*
 * Declares the POST endpoints, each sending its DTO as a Gson-converted JSON body and returning an
 * Observable for ApiClient. Replies typed ApiResponse go through ApiClient.request and those typed
 * DataResponse go through requestData. Login reuses the registration DTO as its body.
 */
package com.welvovo.khsdh.g.u;

import com.welvovo.wangl.ApiResponse;
import com.welvovo.wangl.BaseDto;
import com.welvovo.wangl.DataResponse;
import com.welvovo.wangl.PagedList;
import com.welvovo.wangl.common.dto.RegisterUserDto;
import com.welvovo.wangl.common.dto.SearchScenicSpotDto;
import com.welvovo.wangl.common.vo.LoginVO;
import com.welvovo.wangl.common.vo.ScenicSpot;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    @POST("/xly/webcloud/mapvr/search_scenicspots")
    Observable<DataResponse<PagedList<ScenicSpot>>> getSearchScenicspots(@Body SearchScenicSpotDto searchScenicSpotDto);

    @POST("/xly/webcloud/user/register")
    Observable<ApiResponse> register(@Body RegisterUserDto registerUserDto);

    @POST("/xly/webcloud/user/login")
    Observable<DataResponse<LoginVO>> login(@Body RegisterUserDto registerUserDto);

    @POST("/xly/webcloud/config/configs")
    Observable<DataResponse<Map<String, String>>> configs(@Body BaseDto baseDto);
}
