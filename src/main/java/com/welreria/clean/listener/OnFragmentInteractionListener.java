/*
 * Callback that a host implements to receive a Uri from a fragment.
 */
package com.welreria.clean.listener;

import android.net.Uri;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
}
