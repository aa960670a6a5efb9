package com.ralvirix.team.models;

/**
 * One answer of a questionnaire question: a team, by id and name.
 */
public class EncuestaOpcion {
    public String _id;
    public String name;
}
