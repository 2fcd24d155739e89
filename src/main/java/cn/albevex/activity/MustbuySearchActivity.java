/*
 * Search screen for the "must buy" list: it shows past keywords as a shuffled cloud and lists
 * results 20 at a time. A search starts from the keyboard action, the search button or a tapped
 * keyword; doSearch saves the keyword to history, resets page to 1 and calls requestSearch.
 * requestSearch reads the box on page 1 and reuses searchKeyword after that, so load-more pages
 * keep the original query. onSearchResult replaces or appends results and enables load-more while
 * pages keep returning rows. Horizontal swipes on the keyword cloud redraw it with a new random
 * pick.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.albevex.adapter.MustBuyAdapter;
import cn.albevex.bean.MustBuyListBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.PtResponseListener;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.GoodsOpener;
import cn.albevex.util.KeyboardUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.TipUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.KeywordsFlow;
import cn.albevex.view.RefleshListView;
import cn.albevex.view.RefleshListView.OnLoadMoreListener;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MustbuySearchActivity extends BaseActivity  implements OnClickListener, OnTouchListener,OnItemClickListener{

	EditText searchEdit;
	ImageView deleteButton;
	RefleshListView listView;
	KeywordsFlow keywordsFlow;
	LinearLayout keywordsLayout;
	RelativeLayout clearLayout;
	LinearLayout loadingLayout;
	/**
	 * Touch x positions used by onTouch to detect a horizontal swipe on the keyword cloud.
	 */
	private float downX;
	private float upX;
	/**
	 * Snapshot of saved keywords taken in initViews. doSearch saves to history without refreshing
	 * it, so new keywords show in the cloud only when the screen is opened again.
	 */
	String[] keywords;
	private MustBuyAdapter adapter;
	private List<MustBuyListBean> results=new ArrayList<MustBuyListBean>();
	/**
	 * Next page to fetch; 1 means a fresh search that replaces the results.
	 */
	int page=1;
	/**
	 * Keyword of the current search, kept so load-more pages ignore later edits to the box.
	 */
	private String searchKeyword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mustbuy_search);
		StatisticsUtil.onEvent(this, "fmbk_search");
		initViews();
	}

	public void initViews(){

		searchEdit = (EditText)findViewById(R.id.search_edit);
		deleteButton = (ImageView)findViewById(R.id.iv_delete);
		listView=(RefleshListView)findViewById(R.id.listView);
		keywordsFlow=(KeywordsFlow)findViewById(R.id.keywordsFlow);
		keywordsLayout=(LinearLayout)findViewById(R.id.keywords_lay);
		clearLayout=(RelativeLayout)findViewById(R.id.rl_clear);
		loadingLayout=(LinearLayout)findViewById(R.id.dialogbody);
		keywordsFlow.setOnTouchListener(this);
		keywordsFlow.setOnItemClickListener(keywordClickListener);
		keywordsFlow.setDuration(800l);
		loadingLayout.setVisibility(View.GONE);
		// Reads the same history key that doSearch writes and clearHistory empties.
		keywords = TipUtil.getHistory(this, null, "mustbuy_search_keyword").toArray(new String[0]);
		showRandomKeywords(keywordsFlow, keywords);
		keywordsFlow.show(1);
		adapter=new MustBuyAdapter(this, results);
		listView.setAdapter(adapter);
		// Load-more stays off until the first non-empty page arrives.
		listView.setLoadMoreable(false);
		listView.setOnItemClickListener(this);
		listView.setOnLoadMoreListener(new OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// Later pages are fetched without the loading overlay and with the stored keyword.
				requestSearch(false);
				
			}
		});
		findViewById(R.id.iv_back).setOnClickListener(this);;
		findViewById(R.id.search_btn).setOnClickListener(this);;
		deleteButton.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
		initSearchListeners();
	}
	
	private void initSearchListeners(){
		searchEdit.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action starts a search, and returning true consumes it.
				doSearch();
				return true;
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The delete icon is shown only while the box holds text.
				if(s.length()>0){
					deleteButton.setVisibility(View.VISIBLE);
				}
				else{
					deleteButton.setVisibility(View.GONE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch(v.getId()){
		case R.id.iv_back:goBack();break;
		case R.id.search_btn:doSearch();break;
		case R.id.iv_delete:clearInput();break;
		case R.id.rl_clear:clearHistory();break;
		}
		
	}
	
	
	
	public void goBack(){
		KeyboardUtil.hideKeyboard(this);
		finish();
	}
	
	public void doSearch(){
		KeyboardUtil.hideKeyboard(this);
		// The keyword is stored in the history before it is checked for emptiness.
		TipUtil.saveHistory(this, searchEdit.getText().toString().trim(), "mustbuy_search_keyword");
		// Empty input only shows a toast; the keyword cloud and the current results stay as they
		// are.
		if(searchEdit.getText().toString().trim().length()<1){
			ToastUtil.show(R.string.enter_keyword);
			return;
		}
		// The list is hidden until onSearchResult shows it. Resetting page makes requestSearch
		// read the box again.
		listView.setVisibility(View.GONE);
		page=1;
		requestSearch(true);
	}
	
	
	public void clearInput(){
		KeyboardUtil.hideKeyboard(this);
		searchEdit.setText("");
	}
	
	public void clearHistory(){
		KeyboardUtil.hideKeyboard(this);
		keywords=new String[]{};
		// Storing an empty string wipes the saved history. With the empty array,
		// showRandomKeywords adds nothing, so the cloud ends up empty.
		PrefsUtil.put(this,"mustbuy_search_keyword","");
		keywordsFlow.clearKeywords();;
		showRandomKeywords(keywordsFlow, keywords);
		keywordsFlow.show(2);
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent( v,  event);
		// A move of more than 10 px either way redraws the cloud, with show(2) for right and
		// show(1) for left. Example: down at 100 and up at 115 gives 15, a right swipe. Every
		// touch is consumed.
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
			break;
			case MotionEvent.ACTION_UP:{
				upX = event.getX();
				if(upX-downX>10){
					keywordsFlow.clearKeywords();;
					showRandomKeywords(keywordsFlow, keywords);
					keywordsFlow.show(2);
				}else if(upX-downX<-10){
					keywordsFlow.clearKeywords();;
					showRandomKeywords(keywordsFlow, keywords);
					keywordsFlow.show(1);
				}
			}
			break;
		}
		return true;
	}
	
	
    OnClickListener keywordClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A tapped keyword is copied into the box and searched, which saves it to history
			// again.
			searchEdit.setText(((TextView)v).getText());
			doSearch();
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of results: position 1 maps to results[0].
		int pos=position-1;
		MustBuyListBean bean=results.get(pos);
		GoodsOpener.open(this, bean, -1);
		
	}
	
	private void requestSearch(final boolean isshowloading){
		// Page 1 takes the trimmed box text; later pages reuse searchKeyword. An empty keyword
		// only shows a toast.
		String keyword=page==1?searchEdit.getText().toString().trim():searchKeyword;
		if(keyword.length()<1){
			ToastUtil.show(R.string.enter_keyword);
			return;
		}
		searchKeyword=keyword;
		if(isshowloading)loadingLayout.setVisibility(View.VISIBLE);
		// The keyword cloud is hidden as soon as a request is sent.
		keywordsLayout.setVisibility(View.GONE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", page+"");
		params.put("perpage", "20");
		params.put("keyword", keyword);
		String url = UrlBuilder.buildAppUrl(ApiUrls.MUST_BUY_SEARCH, params);
		addQueue(new PtJsonRequest<MustBuyListBean>(url ,MustBuyListBean.class, new PtResponseListener<MustBuyListBean>(this) {
			@Override
			public void onResponse(MustBuyListBean res) {
				onSearchResult(res.data);
			}

		}));
	}
	
	private void onSearchResult(List<MustBuyListBean> results){
		// doSearch hid the list and requestSearch showed the loading view; the results take their place.
		loadingLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// For a fresh search the old rows are cleared, and a new adapter is set over the same
		// results list.
		if(page==1){
			this.results.clear();
			adapter=new MustBuyAdapter(this, this.results);
			listView.setAdapter(adapter);
		}
		// Example: page 1 returns 20 rows, so page becomes 2 and load-more turns on. If page 2 is
		// empty, load-more turns off and page stays 2.
		if (StringUtil.isNotEmpty(results)) {
			this.results.addAll(results);
			adapter.notifyDataSetChanged();
			page++;
			listView.setLoadMoreable(true);
		}
		else{
			listView.setLoadMoreable(false);
		}
		
	}
	
	/**
	 * Adds min(length, 7) distinct random keywords to the flow; a null array adds nothing. It
	 * writes the static KeywordsFlow.maxCount, so the limit is shared by every KeywordsFlow.
	 * Indexes are drawn again until an unused one comes up, tracked in indexboolean. The loop
	 * always ends because the count never exceeds the array length. Example: 3 keywords give all 3
	 * in random order; 10 give 7 of them.
	 */
	final void showRandomKeywords(KeywordsFlow keywordsFlow,String[] keywords){
		if(keywords!=null){
    		Random random = new Random();
    		KeywordsFlow.maxCount=7;
    		boolean [] indexboolean=new boolean[keywords.length];
			if (keywords.length <= KeywordsFlow.maxCount) {
				KeywordsFlow.maxCount = keywords.length;
			}
			else{
				KeywordsFlow.maxCount=7;
			}
			for (int i = 0; i < KeywordsFlow.maxCount; i++) {// 随机取不重复的关键词展示
				String temp;
				int randomIndex;
				while (true) {
					randomIndex = random.nextInt(keywords.length);
					if(!indexboolean[randomIndex]){
						break;
					}
				}
				temp = keywords[randomIndex];
				indexboolean[randomIndex]=true;
				keywordsFlow.addKeyword(temp);
			}
		}
	}
	
 

}
