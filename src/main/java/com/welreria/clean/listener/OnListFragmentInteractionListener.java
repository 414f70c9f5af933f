/*
 * Callback that a host implements to receive a DummyContent.DummyItem from a list fragment.
 */
package com.welreria.clean.listener;

import com.welreria.clean.fragment.dummy.DummyContent;

public interface OnListFragmentInteractionListener {
    void onListFragmentInteraction(DummyContent.DummyItem item);
}
