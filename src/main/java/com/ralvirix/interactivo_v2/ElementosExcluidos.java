/*
 * Keeps a persistent list of excluded items as one comma-joined string under the EXCLUIR_HISTORIA
 * key of the shared-preferences file named by prefs. rechazar appends without checking for
 * duplicates, so stored a,b plus c saves a,b,c. rechazado splits the stored string and tests for
 * an exact match.
 */
package com.ralvirix.interactivo_v2;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ElementosExcluidos {
    public final static String EXCLUIR_HISTORIA = "EXCLUIR_HISTORIA";
    public static boolean rechazado(Context context, String prefs, String item) {
        List<String> items = new ArrayList<String>();

        String arrayItems = com.ralvirix.core.Utilities.loadStringFromSharedPrefs(context, prefs, EXCLUIR_HISTORIA);
        if (arrayItems != null) items = Arrays.asList(arrayItems.split(","));

        return (items.contains(item));
    }

    public static void rechazar(Context context, String prefs, String item) {
        List<String> items = new ArrayList<String>();

        String arrayItems = com.ralvirix.core.Utilities.loadStringFromSharedPrefs(context, prefs, EXCLUIR_HISTORIA);
        if (arrayItems != null) items.addAll(Arrays.asList(arrayItems.split(",")));

        items.add(item);

        com.ralvirix.core.Utilities.saveStringToSharedPrefs(context, prefs, EXCLUIR_HISTORIA, TextUtils.join(",", items));
    }
}
