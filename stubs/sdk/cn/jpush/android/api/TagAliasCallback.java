// Stand-in for the JPush alias/tags result callback: code 0 is set.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback
{
	void gotResult(int code, String alias, Set<String> tags);
}
