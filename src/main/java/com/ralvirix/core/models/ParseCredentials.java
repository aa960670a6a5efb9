/*
 * Holds a ParseData profile, plus an optional identity provider entry, as an ISocialCredentials
 * object. The constructors fill different subsets of name, photo URL, email, id, gender, company
 * and position. The setters then attach an Auth0 user id, or add a birth date or gender under
 * parse.custom. The setters that write to custom dereference parse, so parse must already be set.
 */
package com.ralvirix.core.models;

public class ParseCredentials implements ISocialCredentials {

    public ParseData parse;
    IdentityProvider identityProvider;

    public ParseCredentials(ParseData data) {
        this.parse = data;
    }

    public ParseCredentials(String name, String photo_url, String email, String id) {
        parse = new ParseData();
        parse.email = email;
        parse.id = id;
        parse.name = name;
        parse.photo_url = photo_url;
    }

    public ParseCredentials(String name, String photo_url, String email, String id, String position, String company) {
        parse = new ParseData();
        parse.email = email;
        parse.id = id;
        parse.name = name;
        parse.photo_url = photo_url;
        parse.company = company;
        parse.position = position;
    }

    public ParseCredentials(String name, String photo_url, String email, String id, String gender) {
        parse = new ParseData();
        parse.email = email;
        parse.id = id;
        parse.name = name;
        parse.photo_url = photo_url;
        parse.gender = gender;
    }

    /**
     * Builds a new IdentityProvider on each call, so calling it again replaces the earlier id.
     */
    public void setAuth0IdentityProvider(String userId) {
        identityProvider = new IdentityProvider();
        identityProvider.Auth0 = new Auth0();
        identityProvider.Auth0.ID = userId;
    }

    /**
     * Day and month are zero-padded to two digits and the year is written as given. For example,
     * (5, 3, 1990) gives "05/03/1990" and year 99 gives "05/03/99". No range check is done, so
     * (32, 13, 2000) gives "32/13/2000".
     */
    public void setTelefeBirthDate(int day, int month, int year) {

        parse.custom = new Custom();
        parse.custom.telefe = new Telefe();
        String dayStr = String.format("%02d", day);
        String monthStr = String.format("%02d", month);
        parse.custom.telefe.birthDate = dayStr + "/" + monthStr + "/" + year;
    }

    /**
     * Stores the string exactly as passed, with no format check.
     */
    public void setTelefeBirthDate(String birthDate) {

        parse.custom = new Custom();
        parse.custom.telefe = new Telefe();
        parse.custom.telefe.birthDate = birthDate;
    }

    public void setTelefeGender(String gender) {

        parse.custom = new Custom();
        parse.custom.telefe = new Telefe();
        parse.custom.telefe.gender = gender;
    }

    public class IdentityProvider {
        Auth0 Auth0;
    }

    public class Auth0 {
        String ID;
    }

    public class Custom {
        public Telefe telefe;
    }

    public class Telefe {
        public String birthDate;
        public String gender;
    }

    public class ParseData {
        public String id;
        public String name;
        public String gender;
        public String email;
        public Custom custom;
        public String photo_url;
        public String company;
        public String position;
    }

}
