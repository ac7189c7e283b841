/*
 * Profile editor. onCreate fills the fields from the User passed as the "user" extra and keeps
 * saving disabled. init then loads the province, duty and cuisine lists on a background thread.
 * The shared Handler gets the result as what 0, sets the spinner adapters, selects the user's
 * current values and enables saving. Choosing a province fills the city spinner from that
 * province's cities. save copies every field back into the same User and posts it from another
 * thread; the reply arrives as what 1 (arg1 == 1 means success), and any failure in either thread
 * arrives as what -1.
 */
package com.pelbelix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.pelbelix.app.adapter.CitySpinnerAdapter;
import com.pelbelix.app.adapter.CuisineSpinnerAdapter;
import com.pelbelix.app.adapter.DutySpinnerAdapter;
import com.pelbelix.app.adapter.SpinnerAdapter;
import com.pelbelix.app.been.CityInfo;
import com.pelbelix.app.been.CuisineInfo;
import com.pelbelix.app.been.DutyInfo;
import com.pelbelix.app.been.UpdateInfo;
import com.pelbelix.app.been.UpdateList;
import com.pelbelix.app.been.User;
import com.pelbelix.util.AppConfig;
import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.JsonUtil;
import com.zy.app.common.LoadingDialog;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改个人资料
 */
public class UpdateActivity extends Activity {
	private Button backBtn;
	private Button saveBtn;
	private EditText nick_name, usr_address, unit, link;
	private RadioGroup sex;
	private DatePicker birthday;
	private Spinner province, city, duty, cuisine;
	/**
	 * Shared with cityAdapter: the province listener clears and refills this same list, then calls
	 * refresh, and never replaces the list object.
	 */
	private List<CityInfo> cityList = new ArrayList<CityInfo>();
	private CitySpinnerAdapter cityAdapter;
	/**
	 * Stays null until the what 0 message arrives; the province listener and save rely on it, or
	 * on the spinners it fills, being loaded.
	 */
	private UpdateList updateList;
	private User user;
	private AppContext appContext;
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);
		appContext = (AppContext) getApplication();
		// Edits go straight into this deserialized copy, which save then sends to the server.
		user = (User) getIntent().getSerializableExtra("user");
		loading = new LoadingDialog(this);

		backBtn = (Button) findViewById(R.id.back_update);
		saveBtn = (Button) findViewById(R.id.save_update);
		nick_name = (EditText) findViewById(R.id.update_nick_name);
		sex = (RadioGroup) findViewById(R.id.update_sex);
		birthday = (DatePicker) findViewById(R.id.update_birthday);
		province = (Spinner) findViewById(R.id.update_province);
		city = (Spinner) findViewById(R.id.update_city);
		duty = (Spinner) findViewById(R.id.update_duty);
		cuisine = (Spinner) findViewById(R.id.update_cuisine);
		usr_address = (EditText) findViewById(R.id.update_address);
		unit = (EditText) findViewById(R.id.update_unit);
		link = (EditText) findViewById(R.id.update_link);

		nick_name.setText(user.getNick_name());
		usr_address.setText(user.getUsr_address());
		unit.setText(user.getUnit());
		link.setText(user.getLink());
		// 性别：0男 1女
		sex.check(user.getSex() == 1 ? R.id.update_woman : R.id.update_man);
		// 生日格式：年.月.日
		String[] birth = user.getBirthday().split("\\.");
		// Only a three-part date is applied, otherwise the picker keeps its default. Example:
		// "1990.5.20" gives updateDate(1990, 4, 20), because DatePicker months count from 0.
		if (birth.length == 3) {
			birthday.updateDate(Integer.parseInt(birth[0]), Integer.parseInt(birth[1]) - 1,
					Integer.parseInt(birth[2]));
		}

		// The adapter starts on the empty cityList and shows nothing until a province is chosen.
		cityAdapter = new CitySpinnerAdapter(this, cityList);
		city.setAdapter(cityAdapter);
		// 选择省份后换成该省的城市
		province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Fires only after the handler has given province its adapter, so updateList is
				// set by then, and position indexes the same list that adapter shows.
				cityList.clear();
				cityList.addAll(updateList.getPersonInfoList().get(position).getCityList());
				cityAdapter.refresh();
				// Falls back to the first city when none matches the user's city id, and keeps the
				// last match if ids repeat.
				int c = 0;
				for (int i = 0; i < cityList.size(); i++) {
					if (cityList.get(i).getCid() == user.getUsr_address_city()) {
						c = i;
					}
				}
				city.setSelection(c);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// 下拉数据加载完成前不能保存
		saveBtn.setEnabled(false);
		backBtn.setOnClickListener(new UpdateClick());
		saveBtn.setOnClickListener(new UpdateClick());
		// Runs after all listeners are attached, so the province listener is already there when
		// the loaded data selects a province.
		init();
	}

	/**
	 * 加载省份城市、职务、菜系
	 */
	private void init() {
		loading.setLoadText("正在加载...");
		loading.show();
		new Thread() {
			public void run() {
				Message message = Message.obtain();
				try {
					// what 0 with the loaded list in obj means success; both exception types turn
					// into what -1 with obj left null.
					message.obj = JsonUtil.getPre(appContext);
					message.what = 0;
				} catch (AppException e) {
					message.what = -1;
					e.printStackTrace();
				} catch (JSONException e) {
					message.what = -1;
					e.printStackTrace();
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	private void save() {
		user.setNick_name(nick_name.getText().toString());
		// Reverses the check above: the woman button stores 1, and anything else, including no
		// selection, stores 0.
		user.setSex(sex.getCheckedRadioButtonId() == R.id.update_woman ? 1 : 0);
		// Reverses the parsing in onCreate, adding 1 back to the 0-based month. Example: picker
		// 1990, month 4, day 20 gives "1990.5.20", without zero padding.
		user.setBirthday(birthday.getYear() + "." + (birthday.getMonth() + 1) + "." + birthday.getDayOfMonth());
		// The casts assume the adapters from the what 0 branch, whose items are UpdateInfo,
		// CityInfo, DutyInfo and CuisineInfo.
		user.setUsr_address_province(((UpdateInfo) province.getSelectedItem()).getPid());
		user.setUsr_address_city(((CityInfo) city.getSelectedItem()).getCid());
		user.setDuty(((DutyInfo) duty.getSelectedItem()).getDid());
		user.setCuisine(((CuisineInfo) cuisine.getSelectedItem()).getCuisineId());
		user.setUsr_address(usr_address.getText().toString());
		user.setUnit(unit.getText().toString());
		user.setLink(link.getText().toString());
		loading.setLoadText("正在保存...");
		loading.show();
		new Thread() {
			public void run() {
				Message message = Message.obtain();
				try {
					// arg1 carries whatever code JsonUtil.getUpdate returns; the handler treats
					// only 1 as success. This thread catches only AppException.
					message.arg1 = JsonUtil.getUpdate(appContext, user);
					message.what = 1;
				} catch (AppException e) {
					message.what = -1;
					e.printStackTrace();
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch views and show toasts.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading dialog closes for every outcome, both load and save, before the branch
			// is chosen.
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			switch (msg.what) {
			case 0:
				updateList = (UpdateList) msg.obj;
				province.setAdapter(new SpinnerAdapter(UpdateActivity.this, updateList.getPersonInfoList()));
				duty.setAdapter(new DutySpinnerAdapter(UpdateActivity.this, updateList.getDutyList()));
				cuisine.setAdapter(new CuisineSpinnerAdapter(UpdateActivity.this, updateList.getCuisineList()));
				// 选中用户原有的省份、职务、菜系
				for (int i = 0; i < updateList.getPersonInfoList().size(); i++) {
					if (updateList.getPersonInfoList().get(i).getPid() == user.getUsr_address_province()) {
						province.setSelection(i);
					}
				}
				for (int i = 0; i < updateList.getDutyList().size(); i++) {
					if (updateList.getDutyList().get(i).getDid() == user.getDuty()) {
						duty.setSelection(i);
					}
				}
				for (int i = 0; i < updateList.getCuisineList().size(); i++) {
					if (updateList.getCuisineList().get(i).getCuisineId() == user.getCuisine()) {
						cuisine.setSelection(i);
					}
				}
				saveBtn.setEnabled(true);
				break;
			case 1:
				if (msg.arg1 == 1) {// 修改成功，个人中心回来时重新加载
					// Signals the user centre to reload before this screen closes.
					AppConfig.isUpdate = true;
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_LONG).show();
				}
				break;
			// Any failure from init or save lands here, so the user only sees a generic toast and
			// the form stays as it was.
			case -1:
				Toast.makeText(getApplicationContext(), "请求服务器失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * One listener class serves both buttons, telling them apart by view id; any other id does
	 * nothing.
	 */
	private class UpdateClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.save_update) {
				save();
			} else if (v.getId() == R.id.back_update) {
				finish();
			}
		}
	}
}
