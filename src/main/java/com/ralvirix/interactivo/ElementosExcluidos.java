/*
 * Keeps a list of items under the EXCLUIR_HISTORIA key of the given preferences file: rechazar
 * appends an item to the stored list, and rechazado checks whether an item is in it.
 */
package com.ralvirix.interactivo;

import android.content.Context;
import android.text.TextUtils;

import com.ralvirix.core.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Per-atcode rejected items, kept as one comma-joined string; an item containing a comma splits and
 * never matches again.
 */
public class ElementosExcluidos {
    public final static String EXCLUIR_HISTORIA = "EXCLUIR_HISTORIA";

    public static boolean rechazado(Context c, String prefs, String item){
        List<String> items = new ArrayList<String>();
        String storedItems = Utilities.loadStringFromSharedPrefs(c,prefs,EXCLUIR_HISTORIA);

        if (storedItems!=null){
            // A read-only fixed-size view is enough here because the list is only searched; with
            // nothing stored, the empty list makes the answer false.
            items = Arrays.asList(storedItems.split(","));
        }

        return items.contains(item);

    }

    public static void rechazar(Context c, String prefs, String item){
        List<String> items = new ArrayList<String>();
        String storedItems = Utilities.loadStringFromSharedPrefs(c,prefs,EXCLUIR_HISTORIA);

        if (storedItems!=null){
            // Copied into the ArrayList because the fixed-size Arrays.asList view would throw on
            // add; duplicates are not checked, so rejecting an item twice stores it twice.
            items.addAll(Arrays.asList(storedItems.split(",")));
        }

        items.add(item);

        Utilities.saveStringToSharedPrefs(c,prefs,EXCLUIR_HISTORIA, TextUtils.join(",",items));

    }
}
