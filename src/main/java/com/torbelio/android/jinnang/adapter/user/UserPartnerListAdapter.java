package com.torbelio.android.jinnang.adapter.user;

import com.torbelio.android.jinnang.adapter.bbs.BBSPartnerListAdapter;

/**
 * A user's partner posts on the user's partner page, in the forum's partner rows.
 */
public class UserPartnerListAdapter extends BBSPartnerListAdapter {
}
