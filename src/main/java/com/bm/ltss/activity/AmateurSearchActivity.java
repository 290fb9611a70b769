/*
 * Collects search filters for an amateur event search and forwards them to
 * AmateurSearchResultActivity. initView loads the project, type and time-zone choices from
 * string-array resources and the city choices from MyApplication, then binds each list to its own
 * SpinerPopWindow anchored on the matching TextView. Picking an entry writes its text into that
 * TextView and, for project and time zone, records the position in ProjectId or TimeZone. The
 * search button reads these fields, the city text and the keyword box, and packs them with
 * curTableName into the intent extras.
 */
package com.bm.ltss.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.ltss.app.MyApplication;
import com.bm.ltss.spinner.custom.AbstractSpinerAdapter;
import com.bm.ltss.spinner.custom.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 	业余搜索
 * */
public class AmateurSearchActivity extends Activity {

	private ImageView BackBut,ProjectMoreBut,CityMoreBut,TimeZonesMoreBut,typeMoreBtn;

	private TextView CityText,ProjectText,TimeZonesText,typeText;

	/**
	 * Numbered by row: 1 is project, 2 type, 3 city and 4 time zone, the same numbers given as
	 * Type codes to onSipnnerItemClick.
	 */
	private SpinerPopWindow mSpinerPopWindow1,mSpinerPopWindow2,mSpinerPopWindow3,mSpinerPopWindow4;

	private RelativeLayout projectLy,typeLy,cityLy,timezoneLy;
	
	private EditText IndexWordEdit;
	
	private Button  SearchBut;
	
	/**
	 * Tab code received from the caller; it is not used here but is passed on unchanged in the
	 * search intent.
	 */
	private int curTableName;

	//赛事列表
	private List<String> projectList=new ArrayList<String>();

	private List<String> typeList=new ArrayList<String>();
	//城市列表
	private List<String> cityList=new ArrayList<String>();
	//国家时区列表
	private List<String> timezoneList=new ArrayList<String>();
	
	/**
	 * ProjectId and TimeZone hold the chosen list position as a string (picking index 3 sends
	 * "3"). They are "" while unset or when the first entry (all) is picked.
	 */
	private String ProjectId="";

	private String TimeZone="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.amateur_search_activity);
		MyApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView(){
		curTableName=getIntent().getIntExtra("curTableName", 0);
		
		projectLy=(RelativeLayout) findViewById(R.id.projectLy);
		typeLy=(RelativeLayout) findViewById(R.id.typeLy);
		cityLy=(RelativeLayout) findViewById(R.id.cityLy);
		timezoneLy=(RelativeLayout) findViewById(R.id.timezoneLy);
		
		BackBut=(ImageView) findViewById(R.id.backBut);
		SearchBut=(Button) findViewById(R.id.SearchBut);
		ProjectMoreBut=(ImageView) findViewById(R.id.ProjectMoreBut);
		typeMoreBtn=(ImageView) findViewById(R.id.TypeMoreBut);
		CityMoreBut=(ImageView) findViewById(R.id.CityMoreBut);
		TimeZonesMoreBut=(ImageView) findViewById(R.id.TimeZonesMoreBut);

		ProjectText=(TextView) findViewById(R.id.projectText);
		typeText=(TextView) findViewById(R.id.typeText);
		CityText=(TextView) findViewById(R.id.cityText);
		TimeZonesText=(TextView) findViewById(R.id.timeText);
		
		IndexWordEdit=(EditText) findViewById(R.id.IndexWordEdit);

		ProjectMoreBut.setOnClickListener(onClickListener);
		CityMoreBut.setOnClickListener(onClickListener);
		typeMoreBtn.setOnClickListener(onClickListener);
		TimeZonesMoreBut.setOnClickListener(onClickListener);

		SearchBut.setOnClickListener(onClickListener);
		BackBut.setOnClickListener(onClickListener);

		String[] project=getResources().getStringArray(R.array.project_array);
		for(int i=0;i<project.length;i++){
			projectList.add(project[i]);
		}

		String[] type=getResources().getStringArray(R.array.type_array);
		for(int i=0;i<type.length;i++){
			typeList.add(type[i]);
		}

		// Unlike the other three lists, the city choices come from the application object rather
		// than from resources, so this list can be empty.
		cityList=MyApplication.getInstance().getCityList();

		String[] timezoon=getResources().getStringArray(R.array.timezoon_array);
		for(int i=0;i<timezoon.length;i++){
			timezoneList.add(timezoon[i]);
		}

		mSpinerPopWindow1 = new SpinerPopWindow(this,ProjectText);
		mSpinerPopWindow1.refreshData(projectList,0);
		mSpinerPopWindow1.setItemListener(new onSipnnerItemClick(projectList,ProjectText,1));

		mSpinerPopWindow2 = new SpinerPopWindow(this,typeText);
		mSpinerPopWindow2.refreshData(typeList,0);
		mSpinerPopWindow2.setItemListener(new onSipnnerItemClick(typeList,typeText,2));

		mSpinerPopWindow3 = new SpinerPopWindow(this,CityText);
		// An empty city list is not loaded into its popup, but the item listener is still
		// attached.
		if(cityList.size()!=0)
			mSpinerPopWindow3.refreshData(cityList,0);
		mSpinerPopWindow3.setItemListener(new onSipnnerItemClick(cityList,CityText,3));

		mSpinerPopWindow4 = new SpinerPopWindow(this,TimeZonesText);
		mSpinerPopWindow4.refreshData(timezoneList,0);
		mSpinerPopWindow4.setItemListener(new onSipnnerItemClick(timezoneList,TimeZonesText,4));

	}

	/**
	 * Matches the popup width to the row it drops down from, then shows it below that row.
	 */
	private void  showSpinWindow(SpinerPopWindow m,RelativeLayout layout){
		m.setWidth(layout.getWidth());
		m.showAsDropDown(layout);
	}

	/**
	 * One listener class serves all four popups; the Type code given at construction tells
	 * setItemData which selection field, if any, to update.
	 */
	class onSipnnerItemClick implements AbstractSpinerAdapter.IOnItemSelectListener{
		private List<String> data;
		private TextView textView;
		private int Type;
		public onSipnnerItemClick(List<String> data,TextView textView,int Type){
			this.data=data;
			this.textView=textView;
			this.Type=Type;
		}
		@Override
		public void onItemClick(int pos) {
			setItemData(data,textView,pos,Type);
		}

	}

	/**
	 * Type 2 and Type 3 only change the displayed text: the city is read back from CityText when
	 * searching, and the type choice is not stored in any field.
	 */
	private void setItemData(List<String> data,TextView textView,int pos,int Type){
		if(pos>=0&&pos<=data.size()){
			String value=data.get(pos);
			textView.setText(value);

			// Position 0 means all and is sent as "".
			if(Type==1){
				ProjectId=pos!=0?pos+"":"";
			}else if(Type==4){
				TimeZone=pos!=0?pos+"":"";
			}
		}
	}

	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backBut:
				finish();
				break;
			case R.id.ProjectMoreBut:
				showSpinWindow(mSpinerPopWindow1,projectLy);
				break;
			case R.id.TypeMoreBut:
				showSpinWindow(mSpinerPopWindow2,typeLy);
				break;
			case R.id.CityMoreBut:
				showSpinWindow(mSpinerPopWindow3,cityLy);
				break;
			case R.id.TimeZonesMoreBut:
				showSpinWindow(mSpinerPopWindow4,timezoneLy);
				break;
			case R.id.SearchBut:
				// Every filter travels as a String extra except curTableName, which stays an int;
				// the result screen reads them back under these same keys.
				Intent intent=new Intent(AmateurSearchActivity.this,AmateurSearchResultActivity.class);
				intent.putExtra("ProjectId", ProjectId);
				// The city is taken from the label text rather than from a position, so the label
				// meaning all must be mapped to an empty string here, matching how ProjectId and
				// TimeZone encode all.
				String City=CityText.getText().toString();
				if(City.equals("全部"))
					City="";
				intent.putExtra("City", City);
				intent.putExtra("TimeZone", TimeZone);
				intent.putExtra("IndexWord", IndexWordEdit.getText().toString());
				intent.putExtra("curTableName", curTableName);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
}
