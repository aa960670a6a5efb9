package com.ralvirix.generica;

import android.net.Uri;

import com.google.code.linkedinapi.client.impl.BaseLinkedInApiClient;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceException;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;
import com.google.code.linkedinapi.schema.Person;
import com.google.code.linkedinapi.schema.impl.CompanyImpl;
import com.google.code.linkedinapi.schema.impl.PersonImpl;
import com.google.code.linkedinapi.schema.impl.PositionImpl;
import com.google.code.linkedinapi.schema.impl.ThreeCurrentPositionsImpl;
import com.ralvirix.social.LinkedInHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in in the tests for LinkedIn's OAuth 1 server and people API, which are not rebuilt (their
 * hosts are linkedin-j's own): the request token whose authorize page the app opens, the callback
 * URL that page sends the web view to when the user allows the app, the access token given for
 * that verifier, and the profile of the account behind the token. Tests using it name the shadows
 * and instrument the package "com.google.code.linkedinapi".
 */
public final class LinkedInProvider {

    private LinkedInProvider() {
    }

    /** By request token: the verifier and the account of the user who allowed the app. */
    private static final Map<String, String> verifiers = new ConcurrentHashMap<>();
    private static final Map<String, Person> allowed = new ConcurrentHashMap<>();
    /** By access token: the account. */
    private static final Map<String, Person> accounts = new ConcurrentHashMap<>();

    /** A LinkedIn account with its current position. */
    public static Person account(String id, String firstName, String lastName, String headline, String company, String title) {
        PersonImpl person = new PersonImpl();
        person.setId(id);
        person.setFirstName(firstName);
        person.setLastName(lastName);
        person.setHeadline(headline);
        CompanyImpl employer = new CompanyImpl();
        employer.setName(company);
        PositionImpl position = new PositionImpl();
        position.setCompany(employer);
        position.setTitle(title);
        ThreeCurrentPositionsImpl positions = new ThreeCurrentPositionsImpl();
        positions.getPositionList().add(position);
        person.setThreeCurrentPositions(positions);
        return person;
    }

    /** The user signs in to the authorize page as this account and allows the app: where the page goes. */
    public static String allow(String authorizationUrl, Person account) {
        String token = Uri.parse(authorizationUrl).getQueryParameter("oauth_token");
        String verifier = UUID.randomUUID().toString().substring(0, 5);
        verifiers.put(token, verifier);
        allowed.put(token, account);
        return LinkedInHelper.OAUTH_CALLBACK_URL + "?oauth_token=" + token + "&oauth_verifier=" + verifier;
    }

    @Implements(className = "com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceImpl")
    public static class OAuth {

        @Implementation
        protected LinkedInRequestToken getOAuthRequestToken(String callbackUrl) {
            LinkedInRequestToken token = new LinkedInRequestToken(UUID.randomUUID().toString(), UUID.randomUUID().toString());
            token.setAuthorizationUrl("https://www.linkedin.com/uas/oauth/authorize?oauth_token=" + token.getToken());
            return token;
        }

        @Implementation
        protected LinkedInAccessToken getOAuthAccessToken(LinkedInRequestToken requestToken, String verifier) {
            if (verifier == null || !verifier.equals(verifiers.remove(requestToken.getToken()))) {
                throw new LinkedInOAuthServiceException("oauth_problem=permission_unknown");
            }
            LinkedInAccessToken access = new LinkedInAccessToken(UUID.randomUUID().toString(), UUID.randomUUID().toString());
            accounts.put(access.getToken(), allowed.remove(requestToken.getToken()));
            return access;
        }
    }

    @Implements(className = "com.google.code.linkedinapi.client.impl.BaseLinkedInApiClient")
    public static class People {

        @RealObject
        private BaseLinkedInApiClient client;

        @Implementation
        protected Person getProfileForCurrentUser(Set<?> fields) {
            return accounts.get(client.getAccessToken().getToken());
        }
    }
}
