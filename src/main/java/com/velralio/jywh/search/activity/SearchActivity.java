/*
 * Runs a search screen with three panels whose visibility swaps: a bottom area with hot words and
 * search history, an autocomplete list, and a paged result list. onCreate wires the listeners and
 * fires the hot-word and history requests. Typing updates keyword, which drives autocomplete.
 * Enter, a hot-word tap or a history tap starts a fresh result search through searchResultRequest
 * or setWord. The shared keyword and the keyboard's open or closed state decide which panel shows,
 * and pageIndex tracks which result page is being fetched.
 */
package com.velralio.jywh.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jinrong.common.utils.PhoneUtils2;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.search.adapter.SearchResultAdapter;
import com.velralio.jywh.search.entity.AutoCompleteInfo;
import com.velralio.jywh.search.entity.DeleteHistoryInfo;
import com.velralio.jywh.search.entity.HotWord;
import com.velralio.jywh.search.entity.SearchHistoryInfo;
import com.velralio.jywh.search.entity.SearchResultInfo;
import com.velralio.jywh.utils.ActivityRouter;
import com.velralio.jywh.utils.GlideHelper;
import com.velralio.jywh.utils.KeyboardUtils2;
import com.velralio.jywh.utils.SoftKeyboardWatcher;
import com.velralio.jywh.widgets.ClearEditText;
import com.velralio.jywh.widgets.LoadMoreFooterView;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class SearchActivity extends BaseActivity {


    @BindView(R.id.et_search_content)
    ClearEditText et_search_content;

    @BindView(R.id.ll_bottom)
    LinearLayout mLlbottom;

    @BindView(R.id.rv_search_history)
    RecyclerView mRvSearchHistory;

    @BindView(R.id.flexbox_layout)
    FlexboxLayout flexboxLayout;
    @BindView(R.id.rv_autosearch)
    RecyclerView mRvAutosearch;
    @BindView(R.id.rv_search_result)
    RecyclerView mRvSearchResult;
    /**
     * Starts at 0. The first searchResultRequest(true) sets it to 1, and load-more pages count up
     * from there.
     */
    private int pageIndex;
    /**
     * Starts empty rather than null, so the TextUtils.isEmpty checks and length() never meet null.
     * It is updated on every text change and by setWord.
     */
    private String keyword = "";
    private SearchResultAdapter searchResultAdapter;

    /**
     * Null until a history response arrives with at least one entry. deleteSearchHistory's success
     * handler uses it.
     */
    BaseQuickAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // initView runs before any request is sent, so searchResultAdapter already exists when
        // results come back.
        initView();
        setupListeners();
        // The hot-word and history requests are independent of each other, and each fills part of
        // the bottom panel when it responds.
        requestHotWords();
        requestSearchHistory();
    }

    private void initView() {
        searchResultAdapter = new SearchResultAdapter(this);
        searchResultAdapter.setLoadMoreView(new LoadMoreFooterView());
        mRvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        mRvSearchResult.setAdapter(searchResultAdapter);
        // The adapter calls this when the list scrolls near its end. Passing false makes
        // searchResultRequest advance to the next page and append.
        searchResultAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                searchResultRequest(false);
            }
        }, mRvSearchResult);
    }

    private void setupListeners() {
        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-reads the whole field instead of using s, so keyword always equals what the
                // box shows, including text put there by setWord.
                keyword = et_search_content.getText().toString();
                et_search_content.setClearIconVisible(keyword.length() > 0);

                // Non-empty text swaps the bottom panel for autocomplete and requests suggestions
                // on every edit. Clearing the box restores the bottom panel and hides both lists.
                if (!TextUtils.isEmpty(keyword)) {
                    requestAutoComplete();
                    mRvAutosearch.setVisibility(View.VISIBLE);
                    mLlbottom.setVisibility(View.GONE);
                } else {
                    mLlbottom.setVisibility(View.VISIBLE);
                    mRvAutosearch.setVisibility(View.GONE);
                    mRvSearchResult.setVisibility(View.GONE);
                }
            }
        });

        // Watches the decor view for keyboard changes, so results show only while the keyboard is
        // down and suggestions only while it is up.
        SoftKeyboardWatcher softKeyboardWatcher = new SoftKeyboardWatcher(getWindow().getDecorView());
        softKeyboardWatcher.addSoftKeyboardStateListener(new SoftKeyboardWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                mRvSearchResult.setVisibility(View.GONE);
                // With an empty keyword, autocomplete stays hidden, so opening the keyboard on a
                // blank box shows neither list.
                if (!TextUtils.isEmpty(keyword)) {
                    mRvAutosearch.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onSoftKeyboardClosed() {
                mRvAutosearch.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(keyword)) {
                    mRvSearchResult.setVisibility(View.VISIBLE);
                }
            }
        });

        et_search_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter starts a fresh page-1 search with the current keyword. Returning false
                // lets the edit text still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    searchResultRequest(true);
                }
                return false;
            }
        });
    }

    @OnClick(R.id.tv_search_cancel)
    public void tv_search_cancel() {
        finish();
    }

    /**
     * 设置热词
     */
    private void requestHotWords() {
        NetWorkRequest.getInstance().asyncNetWork(activityName,
                2, MainApplication.apiService.hotWord(), new NetworkResponse<HotWord>() {
                    @Override
                    public void onDataReady(HotWord hotWord) {
                        // A null body or an empty list leaves the hint and the chip area
                        // unchanged. The error callback below does the same.
                        if (hotWord.getBody() == null) {
                            return;
                        }
                        if (hotWord.getBody().size() > 0) {
                            List<HotWord.BodyBean> bodyBeanList = hotWord.getBody();
                            // The first hot word becomes the hint and the rest become tappable
                            // chips. With a single word, only the hint changes.
                            et_search_content.setHint(bodyBeanList.get(0).getWord());
                            et_search_content.setSelection(et_search_content.getText().length());
                            // Starts at 1 because index 0 was used as the hint. For example, five
                            // words give one hint and four chips.
                            for (int i = 1; i < bodyBeanList.size(); i++) {
                                TextView hotView = createHotWordView(bodyBeanList.get(i));
                                flexboxLayout.addView(hotView);
                            }
                        }
                    }
                    @Override
                    public void onDataError(int requestCode, int errorCode, String msg) {

                    }

                });
    }

    /**
     * 动态设置热词
     */
    private TextView createHotWordView(HotWord.BodyBean bodyBean) {
        TextView textWord = new TextView(this);
        textWord.setGravity(Gravity.CENTER);
        textWord.setText(bodyBean.getWord());
        textWord.setTextSize(12);
        textWord.setTextColor(getResources().getColor(R.color.search_history_title));
        textWord.setBackgroundResource(R.drawable.bg_search_hotword);
        // The tag holds the word's id, but the click handler uses only the word text.
        textWord.setTag(bodyBean.getId());
        textWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a chip fills the box with the word and searches at once through setWord.
                setWord(bodyBean.getWord());
            }
        });
        // Sizes are given in dp and converted to pixels: 8dp padding at start and end and 4dp at
        // top and bottom. Relative padding lets start and end follow the layout direction.
        int verticalPadding = SizeUtils.dp2px(4);
        int horizontalPadding = SizeUtils.dp2px(8);
        ViewCompat.setPaddingRelative(textWord, horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = SizeUtils.dp2px(6);
        // 6dp on each side and 16dp above space the chips apart in the wrapping flexbox, with
        // nothing below.
        params.setMargins(margin, SizeUtils.dp2px(16), margin, 0);
        textWord.setLayoutParams(params);
        return textWord;
    }

    /**
     * 查询历史搜索记录
     */
    private void requestSearchHistory() {
        NetWorkRequest.getInstance().asyncNetWork(activityName,
                1, MainApplication.apiService.searchHistory(), new NetworkResponse<SearchHistoryInfo>() {
                    @Override
                    public void onDataReady(SearchHistoryInfo searchHistoryInfo) {
                        // A null or empty history builds no adapter at all, so historyAdapter
                        // stays null and the list keeps whatever it showed.
                        if (searchHistoryInfo.getBody() == null) {
                            return;
                        }
                        if (searchHistoryInfo.getBody().size() > 0) {
                            mRvSearchHistory.setLayoutManager(new LinearLayoutManager(SearchActivity.this));

                            // The adapter is built over the response list. Each row shows its word
                            // and searches it on tap.
                            historyAdapter = new BaseQuickAdapter<SearchHistoryInfo.BodyBean, BaseViewHolder>(R.layout.item_search_history, searchHistoryInfo.getBody()) {
                                @Override
                                protected void convert(BaseViewHolder helper, SearchHistoryInfo.BodyBean item) {
                                    helper.setText(R.id.tv_search_history_result, item.getWord());
                                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setWord(item.getWord());
                                        }
                                    });
                                }
                            };
                            mRvSearchHistory.setAdapter(historyAdapter);

                            // Inflating against the list's parent with attachToRoot false gives
                            // the header proper layout params without adding it to that parent.
                            // The adapter then places it above the rows.
                            View historyView = getLayoutInflater().inflate(R.layout.view_rl_search_history_clear,
                                    (ViewGroup) mRvSearchHistory.getParent(), false);
                            historyView.findViewById(R.id.img_search_history_clear).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteSearchHistory();
                                }
                            });
                            // The header carries the clear icon, so it exists only when there was
                            // history to clear.
                            historyAdapter.addHeaderView(historyView);
                        }
                    }

                    @Override
                    public void onDataError(int requestCode, int errorCode, String msg) {
                    }
                });
    }

    /**
     * 自动补全
     */
    private void requestAutoComplete() {
        NetWorkRequest.getInstance().asyncNetWork(activityName,
                0, MainApplication.apiService.autoComplete(keyword), new NetworkResponse<AutoCompleteInfo>() {
                    @Override
                    public void onDataReady(AutoCompleteInfo autoCompleteInfo) {
                        // Suggestions are fetched for keyword as it stands when the request is
                        // sent. A null or empty answer keeps the previous adapter, so older
                        // suggestions stay on screen.
                        if (autoCompleteInfo.getBody() == null) {
                            return;
                        }
                        if (autoCompleteInfo.getBody().size() > 0) {
                            // A new layout manager and adapter replace the old ones on every
                            // non-empty response.
                            mRvAutosearch.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
                            mRvAutosearch.setAdapter(new BaseQuickAdapter<AutoCompleteInfo.BodyBean, BaseViewHolder>(R.layout.item_autosearch, autoCompleteInfo.getBody()) {
                                private void startDetail(AutoCompleteInfo.BodyBean item, View view) {
                                    // The item's type, converted to a string, selects the intent
                                    // through ActivityRouter. The same id then goes under four
                                    // extra keys, twice as a string and twice as the raw value.
                                    Intent intent = ActivityRouter.getintent(mContext,item.getType()+"");
                                    intent.putExtra("video_id",item.getId()+"");
                                    intent.putExtra("article_id",item.getId()+"");
                                    intent.putExtra("ID",item.getId());
                                    intent.putExtra("audio_id",item.getId());
                                    mContext.startActivity(intent);
                                }
                                @Override
                                protected void convert(BaseViewHolder helper, AutoCompleteInfo.BodyBean item) {
                                    // Titles pass through Html.fromHtml, so markup in a title
                                    // shows as styled text rather than as tags.
                                    helper.setText(R.id.tv_autosearch,Html.fromHtml(item.getTitle()));
                                    helper.itemView.setOnClickListener(view -> startDetail(item, view));
                                }
                            });
                        }
                    }

                    @Override
                    public void onDataError(int requestCode, int errorCode, String msg) {
                    }
                });
    }

    /**
     * 删除搜索历史记录
     */
    private void deleteSearchHistory() {
        NetWorkRequest.getInstance().asyncNetWork(activityName,
                3, MainApplication.apiService.deleteHistory(), new NetworkResponse<DeleteHistoryInfo>() {
                    @Override
                    public void onDataReady(DeleteHistoryInfo deleteHistoryInfo) {
                        // On success, the header with the clear icon is removed and the rows are
                        // emptied. A failure leaves the history on screen.
                        historyAdapter.removeAllHeaderView();
                        historyAdapter.setNewData(null);
                    }

                    @Override
                    public void onDataError(int requestCode, int errorCode, String msg) {
                    }
                });
    }

    /**
     * 搜索结果
     */
    public void searchResultRequest(boolean isPullRefresh) {
        // For example, a first search sets pageIndex to 1, two load-mores then ask for pages 2 and
        // 3, and a later Enter resets it to 1.
        if (!isPullRefresh) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        NetWorkRequest.getInstance().asyncNetWork(activityName,
                3, MainApplication.apiService.searchResult(pageIndex, keyword, 0, PhoneUtils2.getSpIMEI()), new NetworkResponse<SearchResultInfo>() {
                    @Override
                    public void onDataReady(SearchResultInfo searchResultInfo) {
                        // The in-memory image cache is cleared on every response, before the body
                        // is checked.
                        GlideHelper.getInstance().clearImageMemoryCache(MainApplication.getInstance());
                        if (searchResultInfo.getBody() == null) {
                            return;
                        }
                        // A fresh search replaces the whole list, while a load-more appends to it.
                        if (isPullRefresh) {
                            searchResultAdapter.setNewData(searchResultInfo.getBody().getContent());
                            // The keyboard and header are touched only when the body reports
                            // content. Otherwise any earlier header stays in place.
                            if (searchResultInfo.getBody().isHaveContent()) {
                                KeyboardUtils2.hideSoftInput(SearchActivity.this);
                                // The parent is needed to inflate the header with the right layout
                                // params.
                                if (mRvSearchResult.getParent() != null) {
                                    View searchResuiltView = getLayoutInflater().inflate(R.layout.layout_search_result
                                            , (ViewGroup) mRvSearchResult.getParent(), false);
                                    TextView tv_num_hint = searchResuiltView.findViewById(R.id.tv_total_result);
                                    // Writes the total count from the response into the header
                                    // text.
                                    tv_num_hint.setText(String.format("共%s篇内容", searchResultInfo.getBody().getCount()));
                                    // Removing the old headers first keeps exactly one count
                                    // header across repeated searches.
                                    searchResultAdapter.removeAllHeaderView();
                                    searchResultAdapter.addHeaderView(searchResuiltView);
                                }
                            }
                        } else {
                            List<SearchResultInfo.BodyBean.ContentBean> list = searchResultInfo.getBody().getContent();
                            // A non-empty page is appended and re-enables loading. An empty page
                            // marks the end, so the adapter stops asking for more.
                            if (list.size() > 0) {
                                searchResultAdapter.loadMoreComplete();
                                searchResultAdapter.addData(list);
                            } else {
                                searchResultAdapter.loadMoreEnd();
                            }
                        }
                    }

                    // A failed load-more gives its page back and lets the user try again.
                    @Override
                    public void onDataError(int requestCode, int errorCode, String msg) {
                        if (!isPullRefresh) {
                            pageIndex--;
                            searchResultAdapter.loadMoreFail();
                        }
                    }
                });
    }

    public void setWord(String word) {
        keyword = word;
        // setText also fires the text watcher, which reads the same word back into keyword and
        // starts an autocomplete request.
        et_search_content.setText(word);
        // Puts the cursor after the inserted word.
        et_search_content.setSelection(et_search_content.getText().length());
        // Runs a fresh page-1 search and shows the result list straight away, without waiting for
        // the keyboard to close.
        searchResultRequest(true);
        mRvSearchResult.setVisibility(View.VISIBLE);
        // The results replace the completions that setText showed, as when the keyboard closes.
        mRvAutosearch.setVisibility(View.GONE);
    }
}
