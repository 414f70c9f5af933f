package com.welreria.clean.fragment.dummy;

/**
 * Holder of the list item type that OnListFragmentInteractionListener reports.
 */
public class DummyContent {

    /**
     * Has no fields; only the type is used.
     */
    public static class DummyItem {
    }
}
