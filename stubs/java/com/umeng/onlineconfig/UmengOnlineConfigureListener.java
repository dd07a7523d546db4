// Stand-in for Umeng online config's UmengOnlineConfigureListener (the code only hands it on).
package com.umeng.onlineconfig;

public interface UmengOnlineConfigureListener {
}
