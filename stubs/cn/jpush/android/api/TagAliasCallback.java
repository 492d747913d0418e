// Stand-in for the JPush SDK's TagAliasCallback: the push service's answer to setAliasAndTags (0 = success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
