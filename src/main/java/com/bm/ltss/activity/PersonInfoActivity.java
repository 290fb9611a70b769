/*
 * Personal-info screen that loads the member's profile, shows it, and keeps a single local
 * UserTable row in step with it. Profile edits go through updateUserInfo, which always sends name,
 * birthday and image together. For this reason, the current values are kept in fields, and an edit
 * to one item resends the others unchanged. Avatar changes come back through onActivityResult as a
 * bitmap, which is then compressed and Base64-encoded before being sent. After a successful edit,
 * getData runs again, so the screen and the stored row both end up with the server's version.
 */
package com.bm.ltss.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.httpresult.personinfo.PersonInfoResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.PersonInfo;
import com.bm.ltss.utils.Contants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.tsz.afinal.FinalDb;

/**
 * 个人信息
 * Shows the member's avatar, nickname, birthday and phone (Code.PERSON_INFO) and leads on to the
 * other personal-centre screens. Nickname, birthday and avatar are changed with Code.USER_PIC_NAME;
 * after a change the profile is fetched again and the side menus are told to refresh.
 */
@SuppressLint("InflateParams")
public class PersonInfoActivity extends TitleBarActivity implements View.OnClickListener {

	private ImageView userImg;
	private TextView userNameText, birthdayText, telText;
	private RelativeLayout mMyRemianLy, mMyCollectLy, mMyOrderLy, mMySystemSettingLy, mMyFavorLy;
	/** 选择头像：拍照 / 相册 / 取消 */
	private Dialog avatarDialog;
	/**
	 * Used both to read the stored user at start and to replace it in dealResult.
	 */
	private FinalDb finalDb;
	/**
	 * Taken from the stored row once, and written back unchanged each time dealResult rebuilds
	 * that row.
	 */
	private String userId, alias;
	/** 当前的昵称和生日；修改其中一项时，另一项原样发回 */
	private String name, birthday;

	/**
	 * Request codes that onActivityResult uses to tell the camera from the album.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_personinfo);
		MyApplication.getInstance().addActivity(this);
		initViews();
		getData();
	}

	private void initViews() {
		finalDb = FinalDb.create(this);
		// Assumes a user row has been stored; its id is the memberId for every request on this
		// screen.
		UserTable userTable = finalDb.findAll(UserTable.class).get(0);
		userId = userTable.getUserId();
		alias = userTable.getAlias();

		userImg = (ImageView) findViewById(R.id.userImg);
		userNameText = (TextView) findViewById(R.id.userName);
		birthdayText = (TextView) findViewById(R.id.dateText);
		telText = (TextView) findViewById(R.id.mobilNum);
		mMyRemianLy = (RelativeLayout) findViewById(R.id.myRemianLy);
		mMyCollectLy = (RelativeLayout) findViewById(R.id.myCollectLy);
		mMyOrderLy = (RelativeLayout) findViewById(R.id.myOrderLy);
		mMySystemSettingLy = (RelativeLayout) findViewById(R.id.mySystemSettingLy);
		mMyFavorLy = (RelativeLayout) findViewById(R.id.myFavorLy);

		userImg.setOnClickListener(this);
		userNameText.setOnClickListener(this);
		birthdayText.setOnClickListener(this);
		mMyRemianLy.setOnClickListener(this);
		mMyCollectLy.setOnClickListener(this);
		mMyOrderLy.setOnClickListener(this);
		mMySystemSettingLy.setOnClickListener(this);
		mMyFavorLy.setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		setTitle(R.string.person_info);
		setTitleLeft(R.drawable.bt_back_style);
		leftImgView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;
		case R.id.userImg:
			showAvatarDialog();
			break;
		case R.id.userName:
			showNameDialog();
			break;
		case R.id.dateText:
			showBirthdayDialog();
			break;
		case R.id.myRemianLy:
			startActivity(new Intent(this, MyRemainActivity.class));
			break;
		case R.id.myCollectLy:
			startActivity(new Intent(this, MyCollectActivity.class));
			break;
		case R.id.myOrderLy:
			startActivity(new Intent(this, MyOrderActivity.class));
			break;
		case R.id.mySystemSettingLy:
			startActivity(new Intent(this, SystemSettingActivity.class));
			break;
		case R.id.myFavorLy:
			startActivity(new Intent(this, ModifyHobbyActivity.class));
			break;
		// These three cases come from the avatar dialog's buttons, which use this activity as
		// their click listener.
		case R.id.choose_cam:
			avatarDialog.dismiss();
			// Started without an output file, so the camera app returns only a small thumbnail in
			// the "data" extra.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			break;
		case R.id.choose_album:
			avatarDialog.dismiss();
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					REQUEST_ALBUM);
			break;
		case R.id.choose_cancel:
			avatarDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/** 个人资料 */
	private void getData() {
		params.put("memberId", userId);
		httpInstance.post(Contants.HOST_URL + Contants.Code.PERSON_INFO, params,
				new AbsHttpStringResponseListener(this, getString(R.string.user_logining)) {

					@Override
					public void onSuccess(int statusCode, String body) {
						// Parses the reply into a PersonInfoResult; only a success code leads to
						// dealResult.
						PersonInfoResult result = AbJsonUtil.fromJson(body, PersonInfoResult.class);
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							dealResult(result.getData());
						} else {
							Toast.makeText(PersonInfoActivity.this, getString(R.string.error_user_name_tip),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/** 显示资料，并保存在本地（保留会员id和推送别名） */
	private void dealResult(PersonInfo info) {
		// These fields are what the name, birthday and avatar edits send back for the items the
		// user did not change.
		name = info.getName();
		birthday = info.getBirthday();
		loader.displayImage(info.getHeadImg(), userImg, MyApplication.defaultOptions);
		userNameText.setText(name);
		birthdayText.setText(birthday);
		telText.setText(info.getTelphone());

		// Deleting before saving keeps the table at exactly one row, which findAll(...).get(0)
		// here and elsewhere relies on.
		finalDb.deleteAll(UserTable.class);
		UserTable userTable = new UserTable();
		// The id and alias come from the old row, not from the reply.
		userTable.setUserId(userId);
		userTable.setAlias(alias);
		userTable.setUserName(name);
		userTable.setHeadImgUrl(info.getHeadImg());
		userTable.setUserTel(info.getTelphone());
		userTable.setBirthday(birthday);
		userTable.setWechat(info.getWeixin());
		finalDb.save(userTable);
	}

	/**
	 * 修改昵称、生日、头像. headImg is the new picture as Base64 JPEG, or null to keep the current
	 * one: it is then sent empty, so a picture left in the shared params is not sent again.
	 */
	private void updateUserInfo(String newName, String newBirthday, String headImg) {
		params.put("memberId", userId);
		params.put("name", newName);
		params.put("birthday", newBirthday);
		// An empty string is sent, not null, so the headImg key always carries this call's value.
		params.put("headImg", headImg == null ? "" : headImg);
		httpInstance.post(Contants.HOST_URL + Contants.Code.USER_PIC_NAME, params,
				new AbsHttpStringResponseListener(this, getString(R.string.watting)) {

					@Override
					public void onSuccess(int statusCode, String body) {
						Result result = AbJsonUtil.fromJson(body, Result.class);
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							MyUtilDialog.showDialog(PersonInfoActivity.this, SweetAlertDialog.SUCCESS_TYPE, getString(R.string.modify_success));
							// The new profile (with the server's avatar url) is shown and saved by
							// getData; the side menus fetch it themselves on the broadcast.
							getData();
							// Sent right after getData starts, so listeners may fetch the profile
							// before this screen's own refresh finishes.
							sendBroadcast(new Intent(Contants.UPDATE_USERINFO_ACTION));
						} else {
							MyUtilDialog.showDialog(PersonInfoActivity.this, SweetAlertDialog.ERROR_TYPE, getString(R.string.modify_userinfo_fail));
						}
					}
				});
	}

	/** 修改昵称 */
	private void showNameDialog() {
		final EditText nameEdit = new EditText(this);
		nameEdit.setSingleLine(true);
		nameEdit.setText(name);
		new AlertDialog.Builder(this).setTitle(R.string.user_name).setView(nameEdit)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String newName = nameEdit.getText().toString().trim();
						// After trimming, a name of only spaces counts as empty and is refused
						// without a request.
						if (newName.equals("")) {
							MyUtilDialog.showDialog(PersonInfoActivity.this, SweetAlertDialog.ERROR_TYPE, getString(R.string.name_empty));
						} else {
							// The current birthday is sent back unchanged, with no new image.
							updateUserInfo(newName, birthday, null);
						}
					}
				}).setNegativeButton(R.string.cancelBtn, null).show();
	}

	/** 修改生日，格式 yyyy-MM-dd */
	private void showBirthdayDialog() {
		View view = getLayoutInflater().inflate(R.layout.birthday_select_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		// The picker is preset only when the stored value has exactly this form; otherwise it
		// opens on its default date.
		if (birthday != null && birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
			String[] ymd = birthday.split("-");
			// The picker's months are 0-based: "1990-03-05" becomes updateDate(1990, 2, 5).
			datePicker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		}
		new AlertDialog.Builder(this).setView(view)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Converts back to 1-based and pads to two digits: year 1990, month index
						// 2, day 5 gives "1990-03-05".
						int month = datePicker.getMonth() + 1;
						int day = datePicker.getDayOfMonth();
						String newBirthday = datePicker.getYear() + "-" + (month < 10 ? "0" : "") + month + "-"
								+ (day < 10 ? "0" : "") + day;
						updateUserInfo(name, newBirthday, null);
					}
				}).setNegativeButton(R.string.cancelBtn, null).show();
	}

	/** 选择头像 */
	private void showAvatarDialog() {
		// A new dialog is built on each tap, and the field always points to the one now showing,
		// which the choice buttons then dismiss.
		avatarDialog = new Dialog(this);
		avatarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		avatarDialog.setContentView(R.layout.choose_avatar);
		avatarDialog.findViewById(R.id.choose_cam).setOnClickListener(this);
		avatarDialog.findViewById(R.id.choose_album).setOnClickListener(this);
		avatarDialog.findViewById(R.id.choose_cancel).setOnClickListener(this);
		avatarDialog.show();
	}

	/** 拍照返回缩略图 ("data")，相册返回图片的 Uri；取到图片后上传为新头像 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one with no data, does nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == REQUEST_CAMERA) {
			bitmap = data.getParcelableExtra("data");
		} else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
			bitmap = decodeAlbumImage(data.getData());
		}
		if (bitmap != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// JPEG at quality 80, Base64 with NO_WRAP so the value has no line breaks; name and
			// birthday are sent unchanged.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			updateUserInfo(name, birthday, Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
		}
	}

	/** 头像不需要原图大小：按约 300 像素缩小后解码 */
	private Bitmap decodeAlbumImage(Uri uri) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the size, with no pixel data loaded.
			opts.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			// Scales by the longer side: 4000x3000 gives 4000/300 = 13, which the decoder rounds
			// down to a power of two, 8, giving about 500x375. Images under 600 pixels get 1,
			// meaning no scaling, and max(1, …) keeps sides under 300 from giving 0.
			opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 300);
			opts.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
