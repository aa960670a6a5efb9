/*
 * Shows the current user's registration card for one section: name, position, company, email and a
 * QR code of a phone number kept in shared preferences under the atcode. onCreateView only
 * inflates and stores the view, and onActivityCreated reads the arguments and then fills that
 * view. With no user or an anonymous user, the data block is hidden and a not-registered message
 * is shown instead. encodeAsBitmap turns the zxing QR matrix into a black-and-white bitmap.
 */
package com.ralvirix.generica.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.UserData;
import com.ralvirix.generica.R;

public class RegistroUsuarioFragment extends Fragment {


    /**
     * Requested QR size in pixels; the matrix zxing returns is measured again rather than assumed
     * to be 400 by 400.
     */
    public static final int WIDTH = 400;
    public static final int HEIGHT = 400;
    /**
     * Holds the last instance created by newInstance.
     */
    private static RegistroUsuarioFragment mFragment;
    View view;
    String mSectionName;
    String mActcodeName;
    /**
     * Colours for set and unset QR modules.
     */
    public static final int BLACK = Color.BLACK;
    public static final int WHITE = Color.WHITE;

    public static RegistroUsuarioFragment newInstance(String atCode, String sectionName) {

        mFragment = new RegistroUsuarioFragment();
        Bundle args = new Bundle();
        args.putString("atcode", atCode);
        args.putString("sectionName", sectionName);
        mFragment.setArguments(args);

        return mFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registro_usuario, container, false);
        this.view = view;
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here, after onCreateView has stored the view that initAnLoadViews fills.
        mSectionName =  getArguments().getString("sectionName");
        mActcodeName =  getArguments().getString("atcode");

        initAnLoadViews();

    }

    private void initAnLoadViews() {

        TextView estadoRegistroTV = (TextView) view.findViewById(R.id.text_estado_registro);

        TextView empresa = (TextView) view.findViewById(R.id.tvEmpresa);
        TextView cargo = (TextView) view.findViewById(R.id.tvCargo);
        TextView correo = (TextView) view.findViewById(R.id.tvCorreo);
        TextView tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        ImageView ivQR = (ImageView) view.findViewById(R.id.ivQR);

        TextView tvInfoUsuarioRegistro = (TextView) view.findViewById(R.id.tvInfoUsuarioRegistro);
        String text = getActivity().getString(R.string.info_registro_usuario);
        // The section name is upper-cased and inserted into the resource format string, so "expo"
        // appears as "EXPO".
        tvInfoUsuarioRegistro.setText(String.format(text, mSectionName.toUpperCase()));

        TextView tvRegistro = (TextView) view.findViewById(R.id.tv_registro);
        // Makes links in this text clickable.
        tvRegistro.setMovementMethod(LinkMovementMethod.getInstance());

        Iamat iamat = Iamat.getInstance(getActivity());
        UserData user = iamat.getUser(getActivity());

        // A missing user and an anonymous user are handled the same way.
        if (user == null || user.anonymous) {
            view.findViewById(R.id.registro_form_data).setVisibility(View.GONE);
            estadoRegistroTV.setText(getString(R.string.no_registrado));
            tvInfoUsuarioRegistro.setVisibility(View.GONE);

        } else {
            tvUserName.setText(user.name);
            cargo.setText(user.position);
            empresa.setText(user.company);
            correo.setText(user.email);

            // The phone number is looked up under the atcode name with the key "celphone"; if none
            // is stored, encodeAsBitmap returns null and the QR image is left empty.
            String cellphone = Utilities.loadStringFromSharedPrefs(getActivity(), mActcodeName, "celphone");
            try {
                Bitmap bitmap = encodeAsBitmap(cellphone);
                ivQR.setImageBitmap(bitmap);
            } catch (WriterException e) {
                // A WriterException only prints its stack trace, leaving the QR image unset.
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns null when the encoder rejects the input with IllegalArgumentException, or has none.
     * WriterException propagates to the caller.
     */
    Bitmap encodeAsBitmap(String str) throws WriterException {
        BitMatrix result;
        try {
            // No encoding hints are passed, so zxing uses its defaults.
            result = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, WIDTH, HEIGHT, null);
        } catch (IllegalArgumentException | NullPointerException iae) {
            // Unsupported format, or no phone number kept for the atcode
            return null;
        }
        // The matrix is copied row by row into a flat array, so with w = 400 the module at x = 5,
        // y = 2 goes to index 2 * 400 + 5 = 805.
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Stride w matches the row-major layout built in the loop above.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

}
