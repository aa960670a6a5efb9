package com.ralvirix.team.models;

import java.util.ArrayList;

/**
 * One question of the team questionnaire with the teams that answer it.
 */
public class Encuesta {
    public String pregunta;
    public ArrayList<EncuestaOpcion> opciones;
}
