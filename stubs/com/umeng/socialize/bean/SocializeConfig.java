// Stand-in for Umeng social's SocializeConfig (UMSocialService.getConfig()): keeps the platforms the share board lists.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
	private List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = Arrays.asList(platforms);
	}

	public List<SHARE_MEDIA> getPlatforms() {
		return platforms;
	}

	/** The board lists the platforms in setPlatforms order. */
	public void setPlatformOrder(SHARE_MEDIA... order) {
	}
}
