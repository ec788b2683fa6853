/*
 * Renders and handles app-defined chat messages whose body is JSON holding a numeric "type" and a
 * "data" payload. getCustomViewType maps that type to one of the view type constants.
 * getCustomView then builds or reuses a row for a news list (type 1) or a single news image (type
 * 2), caching the looked-up views in a holder stored as the view's tag. Red-bag rows, empty bodies
 * and unparsable JSON get the superclass view. Taps inside these rows open LiveLineWebFragment
 * with a bundle of link, title and share fields. Most of the remaining methods delegate straight
 * to the superclass; the reply-bar list hook returns null, and the photo and album hooks return
 * new, empty ReplyBarItem objects.
 */
package com.alvoTec;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Config;
import com.SolraLixApplication;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.GoodsInfo;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.entity.NewsMessage;
import com.cynolia.hybridfragment.LiveLineWebFragment;
import com.solralix.live.R;
import com.squareup.picasso.Picasso;
import com.utils.BitmapUtil;
import com.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义界面的超出,如红包,新闻
 */
public class AliWxChattingPageOperatertion extends IMChattingPageOperateion {


    /**
     * View type ids returned by getCustomViewType. They equal the JSON "type" values 1 to 3, and 0
     * stands for every other value, so getCustomViewTypeCount must stay at four.
     */
    public static final int TYPE_UNKNOW = 0;
    public static final int TYPE_NEWS = 1;
    public static final int TYPE_NEWS_IMG = 2;
    public static final int TYPE_RED_BAG = 3;
    
    

    public AliWxChattingPageOperatertion(Pointcut pointcut) {
        super(pointcut);
    }

    
    
    // 定义一系列的holder用来缓存UI
    class RedBagHolder{
    	TextView minMoney;
    	TextView maxMoney;
    	TextView rightMinMoney;
    	TextView rightMaxMoney;
    	
    	View bagStart;
    	View bagEnd;
    	View rightBagStart;
    	View rightBagEnd;
    }
    
    /**
     * 图片新闻轻聊Holder
     */
    class NewsImageHolder{
    	/**
    	 * The only view of a type-2 row. It is looked up once when the row is inflated and then
    	 * read back from the tag.
    	 */
    	ImageView newsImage;
    }
    
    /**
     * 文本新闻轻聊Holder
     */
    class NewsHolder{
    	/**
    	 * Views of a type-1 row: the first entry's text, image and clickable frame, plus the
    	 * container that gets one child view for each further entry.
    	 */
    	TextView firstMessageContent;
    	ImageView firstMessageIcon;
    	LinearLayout newsMessageLayout;
    	FrameLayout firstLayout;
    }
    
    
    
    /**
     * 自定义消息的显示视图
     */

    @Override
    public View getCustomView(Fragment fragment, YWMessage message, View convertView, final int viewType, YWContactHeadLoadHelper headLoadHelper) {
		// Red-bag rows take the superclass view straight away, so none of the parsing below runs
		// for them.
		if (viewType == TYPE_RED_BAG) return super.getCustomView(fragment, message, convertView, viewType, headLoadHelper);
		YWMessageBody ywMessageBody = message.getMessageBody();

		// 消息内容
		String jsonStr = ywMessageBody.getContent();
		// Empty or null content, and content that fails to parse as JSON, end up in the superclass
		// view at the bottom of the method.
		if (!WebUtils.IsEmptyOrNullString(jsonStr)) {
			try {
				JSONObject messageJson = new JSONObject(jsonStr);
				NewsHolder newsHolder = null;
				RedBagHolder redBagHolder = null;
				NewsImageHolder imageHolder = null;
				ArrayList<NewsMessage> newsMessages = null;
				// With no recycled view, the layout for this type is inflated and its holder is
				// stored as the tag. A recycled view must have been built for the same viewType,
				// because its tag is cast to that type's holder class.
				if (convertView == null) {

					switch (viewType) {
					case TYPE_NEWS:
						convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.message_news_item, null);
						newsHolder = new NewsHolder();
						
						newsHolder.firstMessageContent = (TextView) convertView.findViewById(R.id.first_message_content);
						newsHolder.firstLayout = (FrameLayout) convertView.findViewById(R.id.first_layout);
						newsHolder.firstMessageIcon = (ImageView) convertView.findViewById(R.id.first_message_icon);
						newsHolder.newsMessageLayout = (LinearLayout) convertView.findViewById(R.id.message_item_child_layout);
						convertView.setTag(newsHolder);

						break;
					case TYPE_NEWS_IMG:
						
						convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.messag_news_img, null);
						imageHolder = new NewsImageHolder();
						imageHolder.newsImage = (ImageView) convertView.findViewById(R.id.news_img);
						convertView.setTag(imageHolder);
						
						break;
					// For type 0 nothing is inflated, so the method later returns the convertView
					// it was given, which may be null.
					default:
						break;
					}
				}else {

					switch (viewType) {
					case TYPE_RED_BAG:
						redBagHolder = (RedBagHolder) convertView.getTag();
						break;
					case TYPE_NEWS:
						newsHolder = (NewsHolder) convertView.getTag();
						break;
					case TYPE_NEWS_IMG:
						imageHolder = (NewsImageHolder) convertView.getTag();
						break;
					default:
						break;
					}
				}
				
				// The "data" array is read for every view type. A missing or empty array leaves
				// newsMessages null, and so does a type-2 body whose "data" is an object rather
				// than an array.
				JSONArray newsArray = messageJson.optJSONArray("data");
				if (newsArray != null && newsArray.length() > 0) {
					
					newsMessages = new ArrayList<NewsMessage>();
					for (int i = 0; i < newsArray.length(); i++) {
						NewsMessage newsMessage = new NewsMessage();
						JSONObject newsObject = newsArray.optJSONObject(i);
						// An element that is not a JSON object reaches fillThis as null, because
						// optJSONObject returns null for it.
						newsMessage.fillThis(newsObject);
						newsMessages.add(newsMessage);
					}
				}
				switch (viewType) {
				case TYPE_NEWS:
					// Removes child rows left over from a recycled view before they are added
					// again, so a reused row never keeps another message's entries.
					newsHolder.newsMessageLayout.removeAllViews();
					if (newsMessages != null && newsMessages.size() > 0) {
						View messageView;
						for (int i = 0; i < newsMessages.size(); i++) {
							
							final NewsMessage newsMessage = newsMessages.get(i);
							// The first entry fills the large header block, and every later entry
							// gets its own inflated child row appended to the container.
							if (i == 0) {
								// Asks for an image the full screen width wide and half that high,
								// e.g. 1080 by 540. The "" + prefix turns the icon value into a
								// string.
								String firstIconUrl = BitmapUtil.getPicUrl("" + newsMessage.getMessageIconMid(), SolraLixApplication.screenWidth, SolraLixApplication.screenWidth/2, "png");
								Picasso.with(SolraLixApplication.app).load(firstIconUrl).placeholder(R.drawable.default_bg).into(newsHolder.firstMessageIcon);
							
								newsHolder.firstMessageContent.setText(newsMessage.getMessageContent());
								// Setting the listener again on a recycled row replaces the one
								// bound to a previous message.
								newsHolder.firstLayout.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// The bundle gives the web page the article link, a title,
										// the back button and sharing, plus the share text, the
										// summary, the link and the header image.
										Bundle bundle = new Bundle();
										bundle.putString(LiveLineWebFragment.GOTOURL, newsMessage.getMessageUrl());
										bundle.putBoolean(LiveLineWebFragment.SHOW_RETURN, true);
										bundle.putString(LiveLineWebFragment.TITLE, "大麦健身咨询");
										bundle.putBoolean(LiveLineWebFragment.SHOW_SHARE, true);

										bundle.putString("live_title", "我在大麦健身看见一篇关于健身的文章,分享出来与君共勉");
										
										bundle.putString("content", newsMessage.getMessageContent());
										bundle.putString("targetUrl", newsMessage.getMessageUrl());
										bundle.putString("imageUrl", firstIconUrl);
										WXChatUtil.openTargetFragment(fragment.getActivity(), bundle, LiveLineWebFragment.class);
									}
								});
							}else {
								
								// A fresh child view is inflated for every entry on every bind.
								// Nothing is reused, because the container is emptied above.
								messageView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.message_news_item_child, null);
								TextView messageContent = (TextView) messageView.findViewById(R.id.message_content);
								ImageView messageIcon = (ImageView) messageView.findViewById(R.id.message_icon);
								messageContent.setText(newsMessage.getMessageContent());
								String iconUrl = BitmapUtil.getPicUrl("" + newsMessage.getMessageIconMid(), SolraLixApplication.screenWidth, SolraLixApplication.screenWidth/2, "png");
								// Child icons use the app's shared circle transformation; the
								// header icon above does not.
								Picasso.with(SolraLixApplication.app).load(iconUrl).placeholder(R.drawable.default_bg).transform(SolraLixApplication.mCircleTransformation).into(messageIcon);
								
								// Each child row fills the container's width and wraps its own
								// height.
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
								
								// Each child row opens the web page for its own entry, captured
								// through the final newsMessage of this loop pass.
								messageView.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Bundle bundle = new Bundle();
										bundle.putString(LiveLineWebFragment.GOTOURL, newsMessage.getMessageUrl());
										bundle.putBoolean(LiveLineWebFragment.SHOW_RETURN, true);
										bundle.putString(LiveLineWebFragment.TITLE, "大麦健身资讯");
										bundle.putBoolean(LiveLineWebFragment.SHOW_SHARE, true);

										bundle.putString("live_title", "我在大麦健身看见一篇关于健身的文章,分享出来与君共勉");
										
										bundle.putString("content", newsMessage.getMessageContent());
										bundle.putString("targetUrl", newsMessage.getMessageUrl());
										bundle.putString("imageUrl", iconUrl);
										WXChatUtil.openTargetFragment(fragment.getActivity(), bundle, LiveLineWebFragment.class);
									}
								});
								
								newsHolder.newsMessageLayout.addView(messageView, params);
							}
						}
					}
					break;
				case TYPE_NEWS_IMG:
					// Type 2 reads "data" as a single object, not the array parsed above.
					final NewsMessage imageMessage = new NewsMessage();
					imageMessage.fillThis(messageJson.optJSONObject("data"));
					// Uses the width-only overload, so only the screen width is passed for the
					// image size.
					String imageUrl = BitmapUtil.getPicUrl("" +imageMessage.getImageMid(), SolraLixApplication.screenWidth, "png");
					Picasso.with(SolraLixApplication.app).load(imageUrl).placeholder(R.drawable.default_bg).into(imageHolder.newsImage);
					
					imageHolder.newsImage.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							String gotoUrl = imageMessage.getMessageUrl();
							// uid and token go only to the app's own web hosts; other links open without them
							String host = Uri.parse("" + gotoUrl).getHost();
							if (Uri.parse(Config.BASE_URL).getHost().equalsIgnoreCase(host) || Uri.parse(Config.RED_BAG_DETAIL).getHost().equalsIgnoreCase(host)) {
								// Appended after "?&" without checking for an existing query, so a
								// link ending in /a becomes /a?&uid=…&token=….
								gotoUrl += "?&uid="+SolraLixApplication.userInfo.getUid()+"&token="+SolraLixApplication.userInfo.getToken();
							}
							bundle.putString(LiveLineWebFragment.GOTOURL, gotoUrl);
							bundle.putBoolean(LiveLineWebFragment.SHOW_RETURN, true);
							bundle.putString(LiveLineWebFragment.TITLE, "大麦健身资讯号");
							// Sharing is turned off for image entries, unlike the news entries
							// above.
							bundle.putBoolean(LiveLineWebFragment.SHOW_SHARE, false);

							bundle.putString("live_title", "大麦健身");
							
							bundle.putString("content", "大麦健身");
							bundle.putString("targetUrl", gotoUrl);
							bundle.putString("imageUrl", imageUrl);
							WXChatUtil.openTargetFragment(fragment.getActivity(), bundle, LiveLineWebFragment.class);
						}
					});
				// The type-2 case has no break, so it falls into default, which only breaks.
				default:
					break;
				}
				
				// Reached for types 1, 2 and 0 once the JSON parses. Only a JSONException falls
				// through to the superclass view.
				return convertView;
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


    	return super.getCustomView(fragment, message, convertView, viewType, headLoadHelper);
    }
    
    
    
    /**
     * Must stay equal to the number of ids 0 to 3 that getCustomViewType returns for parsed
     * messages.
     */
    @Override
    public int getCustomViewTypeCount() {
    	// 类型数，含未知类型
        return 4;
    }

    /**
     * Parses the body again on every call and maps its "type" field: 1, 2 and 3 give the matching
     * constants, and any other value gives TYPE_UNKNOW. A missing field counts as 0, because
     * optInt returns 0 for it. Only empty content or invalid JSON reaches the superclass.
     */
    public int getCustomViewType(YWMessage message) {
		YWMessageBody ywMessageBody = message.getMessageBody();

		// 消息内容
		String messageJsonStr = ywMessageBody.getContent();
		if (!WebUtils.IsEmptyOrNullString(messageJsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(messageJsonStr);
				
				int type = jsonObject.optInt("type");
				switch (type) {
				case 1:
					return TYPE_NEWS;
				case 2:
					return TYPE_NEWS_IMG;
				case 3:
					return TYPE_RED_BAG;
				default:
					return TYPE_UNKNOW;
					
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
    	
    	// Used only for empty content or JSON that fails to parse.
    	return super.getCustomViewType(message);
    }

    @Override
    public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation ywConversation) {
        return null;
    }

    /**
     * Reply-bar item clicks do nothing here.
     */
    @Override
    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem item, YWConversation ywConversation) {
    }


    /**
     * 是否隐藏头像
     * 
     * 如果返回true，会话界面界面对于该类型的消息不显示头像
     * 
     * @param viewType
     * 
     * @return
     */
    public boolean needHideHead(int viewType) {
    	// Both kinds of news rows are drawn without the sender's head; every other type follows
    	// the superclass.
    	if (viewType == TYPE_NEWS ||viewType == TYPE_NEWS_IMG) {
    		return true;
		}
    	
        return super.needHideHead(viewType);
    }

    /**
     * Delegates unchanged to the superclass, as do most of the methods below apart from the photo
     * and album reply-bar items.
     */
    public boolean useInCallMode(Fragment fragment, YWMessage message) {
        return super.useInCallMode(fragment, message);
    }

    /**
     * 消息点击事件
     * 
     * @param fragment
     * @param message
     * 
     * @return
     */
    public boolean onMessageClick(Fragment fragment, YWMessage message) {
    	// Starts true. Only a type-0 message clears it, which makes the method return false
    	// without calling the superclass.
    	boolean handled = true;
    	YWMessageBody ywMessageBody = message.getMessageBody();
    	// 消息内容
    	String messageJsonStr = ywMessageBody.getContent();
    	if (!WebUtils.IsEmptyOrNullString(messageJsonStr)) {
    		try {
    			JSONObject messageJson = new JSONObject(messageJsonStr);
    			
    			// The raw JSON type is compared against the view type constants, which works
    			// because they share the values 0 to 3. A missing type reads as 0 and counts as
    			// unknown.
    			int type = messageJson.optInt("type");
    			switch (type) {
				case TYPE_UNKNOW:
					//unknown type click ,return false
					handled = false;
					break;
    			// Types 1 and 3 return true here and skip the superclass. Type 2, values above 3,
    			// empty content and parse errors all go to the superclass.
    			case TYPE_NEWS:
    			case TYPE_RED_BAG:
					//news and red bag click are handled, return true
					return handled;
    			default:
    				break;
    			}
    		} catch (JSONException e) {
    			
    			e.printStackTrace();
    		}
    	}
    	
    	// Reached with false only for type 0; every other path that gets here calls the
    	// superclass.
    	if (handled == false) {
    		return handled;
    	}else {
    		return super.onMessageClick(fragment, message);
    	}
    }

    /**
     * 消息长按事件
     * 
     * @param fragment
     * @param message
     * 
     * @return
     */
    public boolean onMessageLongClick(Fragment fragment, YWMessage message) {
    	return super.onMessageLongClick(fragment, message);
    }

    /**
     * 是否支持双击放大文本
     * 
     * @param fragment
     * 
     * @return
     */
    public boolean enableDoubleClickEnlargeMessageText(Fragment fragment) {
        return super.enableDoubleClickEnlargeMessageText(fragment);
    }

    /**
     * 当消息为URL时，显示商品消息
     * 
     * @param fragment
     * @param message
     * @param messageUrl
     * @param conversation
     * 
     * @return
     */
    public GoodsInfo getGoodsInfoFromUrl(Fragment fragment, YWMessage message, String messageUrl, YWConversation conversation) {
        return super.getGoodsInfoFromUrl(fragment, message, messageUrl, conversation);
    }

    /**
     * 当消息为URL时，自定义显示的消息样式
     * 
     * @param fragment
     * @param message
     * @param messageUrl
     * @param conversation
     * 
     * @return
     */
    public View getCustomUrlView(Fragment fragment, YWMessage message, String messageUrl, YWConversation conversation) {
        return super.getCustomUrlView(fragment, message, messageUrl, conversation);
    }

    /**
     * 当消息为URL时，自定义操作
     * 
     * @param fragment
     * @param message
     * @param messageUrl
     * @param conversation
     * 
     * @return
     */

    public boolean onUrlClick(Fragment fragment, YWMessage message, String messageUrl, YWConversation conversation) {
        return super.onUrlClick(fragment, message, messageUrl, conversation);
    }

    /**
     * 获取进入会话页面时发送的消息
     * 
     * @param fragment
     * @param conversation
     * 
     * @return
     */

    public String messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        return super.messageToSendWhenOpenChatting(fragment, conversation);
    }

    /**
     * 获取进入会话页面时发送的YWmessage
     * 
     * @param fragment
     * @param conversation
     * 
     * @return
     */
    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        return super.ywMessageToSendWhenOpenChatting(fragment, conversation);
    }

    /**
     * 获取黑名单 UI 提示信息
     * 
     * @param fragment
     * @param conversation
     * 
     * @return
     */
    public String getTipsForSendingMsgToBlackContact(Fragment fragment, YWConversation conversation) {
        return super.getTipsForSendingMsgToBlackContact(fragment, conversation);
    }
    
    

    /**
     * 返回自定义的功能面板的拍照Item 如果返回null 图标为默认图标 请设置{@link ReplyBarItem#setIconId(int)
     * setIconId} 开发者请实现
     * {@link com.alibaba.mobileim.ui.chat.ReplyBar.OnBarItemClickListener
     * OnReplyBarItemClick}事件
     * <p>
     * <i>注：如果逻辑交互与系统Item相同请返回null 只返回{@link ReplyBarItem#setIconId(int)
     * setIconId}自定义图标，在OnReplyBarItemClick处理弹出对话框的逻辑</i>
     * 
     * @return
     */
    
    @Override
    public ReplyBarItem getCustomPhotoReplyBarItem() {
        // Returns a new item on every call, with no icon id set.
        return new ReplyBarItem();
       
        
    }

    /**
     * 返回自定义的功能面板的相册Item 如果返回null 图标为默认图标 请设置{@link ReplyBarItem#setIconId(int)
     * setIconId} 开发者请实现
     * {@link com.alibaba.mobileim.ui.chat.ReplyBar.OnBarItemClickListener
     * OnReplyBarItemClick}事件
     * <p>
     * <i>注：如果逻辑交互与系统Item相同请返回null 只返回{@link ReplyBarItem#setIconId(int)
     * setIconId}自定义图标，在OnReplyBarItemClick处理弹出对话框的逻辑</i>
     * 
     * @return
     */

    public ReplyBarItem getCustomAlbumReplyBarItem() {
    
    	// Like the photo item, returns a new item on every call with nothing set on it.
    	return new ReplyBarItem();
    }

    public View getCustomGeoMessageView(Fragment fragment, YWMessage message) {
        return super.getCustomGeoMessageView(fragment, message);
    }

    public View getCustomMessageView(Fragment fragment, YWMessage message) {
        return super.getCustomMessageView(fragment, message);
    }

    public View getCustomMessageViewWithoutHead(Fragment fragment, YWMessage message, YWConversation conversation) {
        return super.getCustomMessageViewWithoutHead(fragment, message, conversation);
    }

    /**
     * Overload that also receives whether the conversation was just created, and delegates the
     * same way as the two-argument form.
     */
    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation, boolean isConversationFirstCreated) {
        return super.ywMessageToSendWhenOpenChatting(fragment, conversation, isConversationFirstCreated);
    }

    public void onCustomMessageClick(Fragment fragment, YWMessage message) {
        super.onCustomMessageClick(fragment, message);
    }

    public void onCustomMessageLongClick(Fragment fragment, YWMessage message) {
        super.onCustomMessageLongClick(fragment, message);
    }

    public void onGeoMessageClick(Fragment fragment, YWMessage message) {
        super.onGeoMessageClick(fragment, message);
    }

    public void onGeoMessageLongClick(Fragment fragment, YWMessage message) {
        super.onGeoMessageLongClick(fragment, message);
    }

    public int getFastReplyResId(YWConversation conversation) {
        return super.getFastReplyResId(conversation);
    }

    public boolean onFastReplyClick(Fragment fragment, YWConversation ywConversation) {
        return super.onFastReplyClick(fragment, ywConversation);
    }

    /**
     * 获取tabbar上录音按钮自定义图片资源
     * 
     * @return R.drawable ...
     */
    public int getRecordResId(YWConversation conversation) {
        return super.getRecordResId(conversation);
    }

    /**
     * 返回录音按钮自定义-回调
     * 
     * @param fragment
     * @return true - 自定义接口 false - 默认录音逻辑
     */
    public boolean onRecordItemClick(Fragment fragment, YWConversation ywConversation) {
        // Passes the choice between custom and default recording straight to the superclass.
        return super.onRecordItemClick(fragment, ywConversation);
    }

    /**
     * 在文本中添加 数字链接 这个是特殊需求的 正常情况下不需要改或者添加 自己根据自己逻辑来做 默认操作是拨号
     * 
     * @param activity
     * @param clickString
     * @param widget
     * @return
     */
    public boolean onNumberClick(Activity activity, String clickString, View widget) {
        return super.onNumberClick(activity, clickString, widget);
    }

    /**
     * 是否显示默认的录音，表情，拍照，图片，视频等所有tabbar上的工具栏
     * 
     * @param conversation
     * @return
     */
    public boolean showDefaultBarItems(YWConversation conversation) {
        // Leaves the decision to show the default toolbar items to the superclass for every
        // conversation.
        return super.showDefaultBarItems(conversation);
    }
}
