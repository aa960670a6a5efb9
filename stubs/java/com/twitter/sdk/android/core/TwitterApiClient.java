// Stand-in for Twitter Kit (not served): the REST client of one session, handing out the services
// the app calls (account, statuses, favorites, media).
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;
import com.twitter.sdk.android.core.services.FavoriteService;
import com.twitter.sdk.android.core.services.MediaService;
import com.twitter.sdk.android.core.services.StatusesService;

public class TwitterApiClient {

    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public AccountService getAccountService() {
        return new AccountService(session);
    }

    public StatusesService getStatusesService() {
        return new StatusesService();
    }

    public FavoriteService getFavoriteService() {
        return new FavoriteService();
    }

    public MediaService getMediaService() {
        return new MediaService();
    }
}
