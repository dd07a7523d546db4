package com.torbelio.android.jinnang.activity.user.follow;

import androidx.fragment.app.Fragment;

/**
 * The contacts page of the follow screens. Its jsonKv is the table of characters that the wallet swaps in a
 * withdrawal's encoded text before it is sent (JSON, character to replacement); an empty table sends the text as it is.
 */
public class FollowContactFragment extends Fragment {

    public static final String jsonKv = "{}";
}
