package com.ralvirix.generica;

import android.content.Context;

import com.ralvirix.bouncer.domain.LoadBouncerUseCase;
import com.ralvirix.bouncer.domain.model.Bouncer;
import com.ralvirix.bouncer.domain.model.BouncingApp;
import com.ralvirix.bouncer.repository.IBouncerRepository;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void bouncer() {
        Context ctx = RuntimeEnvironment.getApplication();
        SimpleCacheController cache = new SimpleCacheController(ctx);
        Bouncer b = new LoadBouncerUseCase(IBouncerRepository.Factory.create(cache), cache)
                .load(new BouncingApp("messi").setToken("messi-app-token")).toBlocking().first();
        assertEquals(Backend.HOST, cache.read("host", "rest"));
    }
}
