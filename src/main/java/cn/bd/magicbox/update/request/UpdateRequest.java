/*
 * Builds the signed request for the update check and turns its response into an UpdateInfo; create
 * is the only way to get an instance.
 */
package cn.bd.magicbox.update.request;

import android.content.Context;

import cn.bd.magicbox.net.BaseRequest;
import cn.bd.magicbox.net.DeviceInfo;
import cn.bd.magicbox.update.model.UpdateInfo;
import cn.bd.magicbox.util.DateUtil;
import cn.bd.magicbox.util.Md5Util;

public final class UpdateRequest extends BaseRequest {
	private UpdateRequest(final Context context) {
		super(context, "https://www.portal.example/api/statuses/appse.php");
		putParam("aid", DeviceInfo.getUserId());
		// tsd is computed once and used both as a parameter and inside the token, so the two
		// always match.
		final String tsd = DateUtil.futureTime();
		putParam("tsd", tsd);
		// The token is the lowercase hex MD5 of user id, tsd and session token, joined with no
		// separator.
		putParam("accesstoken", Md5Util.md5(DeviceInfo.getUserId() + tsd + DeviceInfo.getSessionToken()));
	}

	public static UpdateRequest create(final Context context) {
		return new UpdateRequest(context);
	}

	@Override
	protected final Object parseData(final Object jo) {
		final UpdateInfo ui = new UpdateInfo();
		ui.parse(jo);
		return ui;
	}
}
