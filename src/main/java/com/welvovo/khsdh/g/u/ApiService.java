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

import retrofit2.w.a_2;
import retrofit2.w.o;

/**
 * Created through ApiClient.createService on the shared Retrofit instance. Methods returning
 * ApiResponse go through ApiClient.request; those returning DataResponse go through requestData.
 */
public interface ApiService {

    @o("/xly/webcloud/mapvr/search_scenicspots")
    Observable<DataResponse<PagedList<ScenicSpot>>> getSearchScenicspots(@a_2 SearchScenicSpotDto searchScenicSpotDto);

    @o("/xly/webcloud/user/register")
    Observable<ApiResponse> register(@a_2 RegisterUserDto registerUserDto);

    /**
     * Login takes the same RegisterUserDto as register.
     */
    @o("/xly/webcloud/user/login")
    Observable<DataResponse<LoginVO>> login(@a_2 RegisterUserDto registerUserDto);

    @o("/xly/webcloud/config/configs")
    Observable<DataResponse<Map<String, String>>> configs(@a_2 BaseDto baseDto);
}
