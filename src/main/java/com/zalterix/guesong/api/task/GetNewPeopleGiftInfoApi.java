/*
 * Fetches new-user red-envelope tasks and rewards; the request carries no fields, only its path.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 新手红包任务和福利
 */
public class GetNewPeopleGiftInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/api/musicTask/getNewPeopleGiftInfo";
    }
}
