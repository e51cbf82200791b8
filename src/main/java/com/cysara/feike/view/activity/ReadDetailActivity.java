/*
 * Shows the details of one micro-read resource, identified by the KEY_ID extra and an optional
 * KEY_PLAN_ID, and lets the user download and open it. initData wires the listeners and sends the
 * details request and, for a logged-in user, the favorite-status request. detailBean holds the
 * parsed details once set, and refreshContent fills the header, description, comment and
 * recommendation rows of contentLayout by child index. The read button goes through openMicroRead,
 * which either queues a download or decrypts the finished file and hands it to an image viewer,
 * text reader or PDF reader according to the URL's extension. Download callbacks update the status
 * text for the matching task, and onActivityResult re-encrypts or deletes plaintext left behind
 * when readers return.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.image.loader.core.display.ImageDisplayer;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.ImageFileFilter;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.download.DownloadTask;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.FavoriteStatusParserBean;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.ReadDetailParserBean;
import com.cysara.feike.view.activity.read.ReaderWithControllerActivity;
import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.winnovo.feiclass.chj.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class ReadDetailActivity extends DownloadableActivity {

  static final String TAG = ReadDetailActivity.class.getName();

  private LinearLayout contentLayout;
  private LinearLayout commentLayout;
  private LinearLayout commentEmptyLayout;

  private TextView downloadStatusText;

  String pendingPath;

  /**
   * Null until the details response is stored; openMicroRead and every download callback check for
   * null before using it.
   */
  ReadDetailParserBean detailBean;

  /**
   * Selects updateFavoriteButton's background and is negated to build the toggle request.
   */
  boolean isFavorite = false;

  private ImageDisplayer imageLoader;

  private String planId;

  @Override
  protected void initLayout() {

    setContentView(R.layout.activity_read_detail);

    contentLayout = (LinearLayout) findViewById(R.id.read_detail_content_layout);

    commentLayout = (LinearLayout) findViewById(R.id.read_detail_row_comment_layout);
    commentEmptyLayout = (LinearLayout) findViewById(R.id.read_detail_row_comment_empty_layout);

    findViewById(R.id.read_detail_eye_container).setOnClickListener(this);

    // The click target is the container, while this inner text view shows the download status
    // written by the download callbacks.
    downloadStatusText = (TextView) findViewById(R.id.read_detail_eye);
  }

  @Override
  protected void initData() {

    // Read before loadDetails runs because the details request adds planId when present; it is
    // also forwarded to every reader started from here.
    planId = getIntent().getStringExtra("KEY_PLAN_ID");

    imageLoader = ImageDisplayer.create(this, R.drawable.ic_launcher);

    // The launcher icon is also used when an image fails to load.
    imageLoader.setErrorImage(R.drawable.ic_launcher);

    // Set before any request is executed, so every response here goes through an ActivityCallback
    // bound to this activity.
    httpHelper.setCallback(new ActivityCallback(this));

    setTitle(getString(R.string.read_details_title));

    setBackButton();

    setRightButtonBackground(R.drawable.btn_favorite_bg_selector, new LoginCheckClickListener(
        this));

    commentLayout.setOnClickListener(new CommentClickListener(this));

    commentEmptyLayout.setOnClickListener(new ReadCommentAddClickListener(this));

    // Child 3 of contentLayout is the recommendation row; fillRecommendRow fills it from the first
    // youMayLike entry or hides it.
    contentLayout.getChildAt(3).setOnClickListener(new YouMayLikeClickListener(this));

    // Both requests are asynchronous; the favorite request is sent only when an account exists.
    loadDetails();

    loadFavoriteStatus();
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {

      case R.id.read_detail_eye_container:
        // Reading needs an account; without one the login screen starts with request code 106, and
        // a RESULT_OK from it makes onActivityResult call openMicroRead again.
        if (AppUtils.getAccount(this) == null) {
          showToast("您尚未登录");
          startActivityForResult(new Intent(this, MyApplication.loginActivityClass), 106);
        } else {
          openMicroRead();
        }
        break;

      default:
        break;
    }
  }

  private void openMicroRead() {

    // A tap before the details have arrived only shows a wait message.
    if (detailBean == null) {
      showToast("加载中，请稍候...");
      return;
    }

    ReadContentParserBean readInfo = detailBean.getMicroReadInfo();

    // Nothing happens if the resource has no download URL.
    if (readInfo == null || !AppUtils.hasText(readInfo.getEncryptedDownloadUrl())) {
      return;
    }

    Logger.debug(TAG, "readInfo.getType()" + readInfo.getType());

    // Completeness is judged from the URL and the expected file size; an incomplete file falls to
    // the else branch, which queues or reports the download.
    if (AppUtils.isDownloadComplete(this, readInfo.getEncryptedDownloadUrl(),
        readInfo.getFileSize())) {

      // The local path is the download directory plus the first name buildDownloadNames gives for
      // the URL.
      String filePath =
          AppUtils.getDownloadDir(this)
              + AppUtils.buildDownloadNames(readInfo.getEncryptedDownloadUrl())[0];

      File file = new File(filePath);

      try {

        // The stored file is decrypted through the same File later passed to encryptFile, so each
        // branch below decides how long plaintext stays on disk.
        AppUtils.decryptFile(file);

        String url = readInfo.getEncryptedDownloadUrl();

        if (url.endsWith(".feizip")) {

          // For example, /dl/abc.feizip gives the folder /dl/abc.
          int index = filePath.lastIndexOf(".feizip");

          // 解压到去掉扩展名.feizip的文件夹下
          File dir = new File(filePath.substring(0, index));

          // An existing folder is reused, so a previous unzip is not repeated.
          if (!dir.exists()) {
            AppUtils.unzip(file, dir);
          }

          // The archive is encrypted again as soon as its images are extracted; only the extracted
          // folder stays readable, and it is deleted when the viewer returns RESULT_OK with
          // request 103.
          AppUtils.encryptFile(file);

          // listFiles returns null when the folder is missing or not a directory, which is the
          // case that shows the missing-images toast.
          if (dir.listFiles(new ImageFileFilter()) != null) {
            openImageViewer(dir);
          } else {
            Toast.makeText(this, "图片文件不存在", Toast.LENGTH_SHORT).show();
          }

        } else if (url.endsWith(".feitxt")) {

          // The text file stays decrypted until EyeActivity returns RESULT_OK with request 104 and
          // its KEY_DOWNLOAD_URL extra, from which onActivityResult rebuilds the path and encrypts
          // the file again.
          Intent intent =
              new Intent(this, EyeActivity.class)
                  .putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID"));

          intent
              .putExtra("KEY_MESSAGE", readInfo.getTitle())
              .putExtra("KEY_NUM", readInfo.getReadPersonCount())
              .putExtra("KEY_SIZE", detailBean.getMicroReadInfo().getFileSize())
              .putExtra("KEY_DOWNLOAD_URL", readInfo.getEncryptedDownloadUrl())
              .putExtra("KEY_PLAN_ID", planId);
          startActivityForResult(intent, 104);
        } else if (url.endsWith(".feipdf") || url.endsWith(".pdf")) {

          // The preference is set to false before the PDF reader opens, since the file at filePath
          // was just decrypted.
          AppUtils.saveBooleanPref(this, "SP_MAIN_PDF_IS_ENCRYPT", false);

          Intent intent = new Intent(this, ReaderWithControllerActivity.class);

          intent.putExtra("KEY_FILE_PATH", filePath);
          intent.putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID"));
          intent.putExtra("KEY_PLAN_ID", planId);

          startActivityForResult(intent, 105);
        }

      } catch (IOException e) {
        Logger.error(TAG, e);
        Toast.makeText(this, "文件解密失败", Toast.LENGTH_SHORT).show();
      }

    } else {

      // If the downloader already reports this id, a message is shown instead of adding a second
      // task.
      if (downloader.isDownloaded(readInfo.getId())) {
        Toast.makeText(this, "正在下载", Toast.LENGTH_SHORT).show();
      } else {
        // The task id is the micro-read id, which every download callback compares taskId against,
        // so progress reaches this screen and completion calls openMicroRead again.
        DownloadTask task = new DownloadTask();
        task.setId(readInfo.getId());
        task.setTitle(readInfo.getTitle());
        task.setType("MICRO-READ");
        task.setUrl(readInfo.getEncryptedDownloadUrl());
        task.setFileSize(readInfo.getFileSize());
        task.setReadInfo(detailBean.getMicroReadInfo());
        downloader.download(task, true, true);
      }
    }
  }

  /**
   * Builds file URIs for every image in the folder, sorts them with FileNameComparator and starts
   * the viewer at index 0; the folder path travels as the dir extra so onActivityResult can delete
   * it on return.
   */
  private void openImageViewer(File dir) {

    File[] listFiles = dir.listFiles(new ImageFileFilter());

    if (listFiles != null) {

      Intent intent = new Intent(this, ImagesViewerActivity.class);

      ArrayList<String> images = new ArrayList<String>(listFiles.length);

      for (File file : listFiles) {
        images.add(Uri.fromFile(file).toString());
      }

      Logger.debug(TAG, "befor sorted, images = " + images);

      Collections.sort(images, new FileNameComparator(this));

      Logger.debug(TAG, "after sorted, images = " + images);

      ReadContentParserBean readInfo = detailBean.getMicroReadInfo();

      intent.putExtra("pathes", images);
      intent.putExtra("index", 0);
      intent.putExtra("dir", dir.getAbsolutePath());
      intent.putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID"));
      intent.putExtra("KEY_TITLE", readInfo.getTitle());
      intent.putExtra("KEY_PLAN_ID", planId);
      startActivityForResult(intent, 103);
    } else {
      Toast.makeText(this, "图片文件不存在", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Must run only after detailBean is set, since every fill method dereferences it; contentLayout
   * is made visible after all rows are filled.
   */
  final void refreshContent() {
    fillTopRow();
    fillCommentRow();
    fillRecommendRow();
    contentLayout.setVisibility(View.VISIBLE);
  }

  private void fillTopRow() {

    if (detailBean.getMicroReadInfo() != null) {

      ReadContentParserBean info = detailBean.getMicroReadInfo();

      View row = contentLayout.getChildAt(0);
      setRowTitle(row, info.getTitle());
      loadRowImage(row, info.getImageUrl(), 0);
      setRowIcon(row, AppUtils.getFileIconRes(info.getType(), true));
      setRowRate(row, info.getRate());
      setRowNum(row, info.getReadPersonCount() + "人阅读");
      setRowAttr(row, AppUtils.formatFileSize(info.getFileSize()) + "　共" + info.getPageCount()
          + "页");

      View row2 = contentLayout.getChildAt(1);
      setRowText(row2, info.getDescription());
      setupFoldableText(row2);
    }
  }

  private void fillCommentRow() {

    // The comment row shows only when the total is non-empty text that parses to a number above
    // zero; otherwise the empty layout, whose click listener is ReadCommentAddClickListener, is
    // shown instead.
    if (detailBean.getComments() != null && AppUtils.hasText(detailBean.getComments().getTotal())
        && Integer.parseInt(detailBean.getComments().getTotal()) > 0) {

      commentLayout.setVisibility(View.VISIBLE);
      commentEmptyLayout.setVisibility(View.GONE);

      View row = contentLayout.findViewById(R.id.read_detail_row_comment);
      setRowNum(row, "( 共" + detailBean.getComments().getTotal() + "条 )");

      if (detailBean.getComments().getComment() != null) {

        // Without a user the nickname and level are left as they are and the rating is reset to 0.
        if (detailBean.getComments().getComment().getUser() != null) {
          setRowFrom(row, detailBean.getComments().getComment().getUser().getNickName());
          AppUtils.setLevelText(commentLayout, detailBean.getComments().getComment().getUser()
              .getLevel());
          setRowRate(row, detailBean.getComments().getComment().getRate());
        } else {
          setRowRate(row, 0);
        }

        setRowText(row, detailBean.getComments().getComment().getContent());
        setRowTime(row, AppUtils.formatRelativeTime(detailBean.getComments().getComment().getTime()));
      }

    } else {
      commentLayout.setVisibility(View.GONE);
      commentEmptyLayout.setVisibility(View.VISIBLE);
    }
  }

  private void fillRecommendRow() {

    // With no recommendations, the divider of the last visible row among children 2, 1 and 0 is
    // made invisible so the list does not end in a line, and child 3 is hidden; for example, if
    // child 2 is GONE the loop stops at child 1.
    if (detailBean.getYouMayLike() == null || detailBean.getYouMayLike().size() <= 0) {
      for (int i = 2; i >= 0; i--) {
        View row = contentLayout.getChildAt(i);
        if (row.getVisibility() == View.VISIBLE) {
          contentLayout.getChildAt(i).findViewById(R.id.read_detail_row_line)
              .setVisibility(View.INVISIBLE);
          break;
        }
      }
      contentLayout.getChildAt(3).setVisibility(View.GONE);
      return;
    }

    View row = contentLayout.getChildAt(3);

    // Only the first recommendation is shown; its entry is cast to ReadContentParserBean.
    ReadContentParserBean info = (ReadContentParserBean) detailBean.getYouMayLike().get(0);

    loadRowImage(row, info.getImageUrl(), 1);
    // Unlike the header row, the type icon is drawn to the right of the title with 3dp padding
    // instead of in the type image view.
    row.findViewById(R.id.read_detail_row_type).setVisibility(View.GONE);

    TextView titleView = (TextView) row.findViewById(R.id.read_detail_row_title);
    titleView.setText(info.getTitle());
    titleView.setCompoundDrawablePadding(AppUtils.dpToPx(this, 3.0F));
    titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
        AppUtils.getFileIconRes(info.getType()), 0);

    setRowRate(row, info.getRate());
    setRowNum(row, info.getReadPersonCount() + "人已阅读");
    setRowAttr(row, "共" + info.getPageCount() + "页　" + AppUtils.formatFileSize(info.getFileSize()));
  }

  private void setRowTitle(View row, String text) {
    TextView titleView = (TextView) row.findViewById(R.id.read_detail_row_title);
    titleView.setText(text);
  }

  private void setRowText(View row, String text) {
    TextView titleView = (TextView) row.findViewById(R.id.read_detail_row_text);
    titleView.setText(text);
  }

  private void setRowIcon(View row, int iconPathId) {
    ImageView iconView = (ImageView) row.findViewById(R.id.read_detail_row_type);
    iconView.setBackgroundResource(iconPathId);
  }

  private void setRowAttr(View row, String text) {
    TextView titleView = (TextView) row.findViewById(R.id.read_detail_row_attr);
    titleView.setText(text);
  }

  private void setRowFrom(View row, String text) {
    TextView titleView = (TextView) row.findViewById(R.id.read_detail_row_from);
    titleView.setText(text);
  }

  private void setRowNum(View row, String text) {
    TextView titleView = (TextView) row.findViewById(R.id.read_detail_row_num);
    titleView.setText(text);
  }

  private void setRowTime(View row, String text) {
    TextView titleView = (TextView) row.findViewById(R.id.read_detail_row_time);
    titleView.setText(text);
  }

  /**
   * type selects the mask size, 0 for the header row and 1 for the recommendation row, while the
   * cover is sized 111 by 150 either way; other types leave the mask as laid out. The image
   * request is stored as the view's tag and the shared worker displays it from there, and nothing
   * is requested for an empty URL.
   */
  private void loadRowImage(View row, String url, int type) {

    ImageView maskView = (ImageView) row.findViewById(R.id.read_detail_row_head_bg);
    ImageView headView = (ImageView) row.findViewById(R.id.read_detail_row_head);

    switch (type) {
      case 0:// top
        AppUtils.setViewSizeScaled(this, maskView, 139, 178);
        break;
      case 1:// recommend
        AppUtils.setViewSizeScaled(this, maskView, 119, 158);
        break;

      default:
        break;
    }

    AppUtils.setViewSizeScaled(this, headView, 111, 150);

    if (AppUtils.hasText(url)) {
      headView.setTag(imageLoader.newRequest(url, this));
      MyApplication.getImageLoader().getWorker().display(headView);
    }
  }

  private void setRowRate(View row, int score) {
    AppUtils.showRatingBar(row, 2, score);
  }

  /**
   * The fold control appears only when the description would need more than three lines at the
   * available width; otherwise it is hidden.
   */
  private void setupFoldableText(View v) {

    boolean fold = false;

    final LinearLayout foldLayout = (LinearLayout) v.findViewById(R.id.read_detail_row_fold_layout);

    if (AppUtils.hasText(detailBean.getMicroReadInfo().getDescription())) {

      final TextView titleView = (TextView) v.findViewById(R.id.read_detail_row_text);

      // Available width is the screen width less 48dp.
      int width = AppUtils.getScreenWidth(this) - AppUtils.dpToPx(this, 48.0F);

      String text = detailBean.getMicroReadInfo().getDescription();

      if (AppUtils.measureTextWidth(titleView, text) <= width) {
        fold = false;
      } else {

        // fold when the text needs more than three lines
        int stop = 3;
        int line = 1;
        int from = 0;
        int minStop = 5;
        for (int i = minStop; i <= text.length(); i++) {
          if (AppUtils.measureTextWidth(titleView, text.substring(from, i)) > width) {
            from = i - 1;
            line++;
            if (line > stop) {
              fold = true;
              break;
            }
          }
        }
      }
    }

    if (fold) {
      // The tag starts at 0 and the toggle listener receives the whole row.
      foldLayout.setTag(0);
      foldLayout.setOnClickListener(new ExpandToggleClickListener(this, v));
    } else {
      foldLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Requests the details with the resource id, the current user id and, if present, the plan id;
   * caching is off, so each call fetches fresh data, and it is re-run after a comment is added
   * (request 30). Exceptions while building or sending are only logged.
   */
  private void loadDetails() {

    try {

      RequestBuilder req = new RequestBuilder();

      LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

      params.put("id", getIntent().getStringExtra("KEY_ID"));
      params.put("userId", AppUtils.getUserId(this));

      if(planId != null){
        params.put("planId", planId);
      }
      
      req.setParams(params);
      req.setContext(this);
      req.setUrl("micro-read/details.php");
      req.setParserClass(ReadDetailParserBean.class);
      req.setCacheEnabled(false);
      req.setRequestType(4);

      httpHelper.execute(req, new ReadDetailCallback(this),false);

    } catch (Exception e) {
      Logger.error(TAG, e);
    }
  }

  /**
   * Every download callback ignores events whose taskId differs from the current micro-read id or
   * that arrive before detailBean is set; on completion the file is opened at once through
   * openMicroRead.
   */
  @Override
  public void onDownloadComplete(String taskId, File destFile) {
    if (detailBean != null && detailBean.getMicroReadInfo() != null
        && taskId.equals(detailBean.getMicroReadInfo().getId())) {
      downloadStatusText.setText("开始阅读");
      openMicroRead();
    }
  }

  @Override
  public void onDownloadProgress(String taskId, double percent) {
    if (detailBean != null && detailBean.getMicroReadInfo() != null
        && taskId.equals(detailBean.getMicroReadInfo().getId())) {
      // percent is appended as a double, so 42.0 shows as 42.0%.
      downloadStatusText.setText(percent + "%");
    }
  }

  @Override
  public void onDownloadTimeout(String taskId) {
    if (detailBean != null && detailBean.getMicroReadInfo() != null
        && taskId.equals(detailBean.getMicroReadInfo().getId())) {
      downloadStatusText.setText("下载超时");
    }
  }

  @Override
  public void onDownloadError(String taskId) {
    if (detailBean != null && detailBean.getMicroReadInfo() != null
        && taskId.equals(detailBean.getMicroReadInfo().getId())) {
      downloadStatusText.setText("下载失败");
    }
  }

  @Override
  public void onWifiUnavailable(String taskId) {
    if (detailBean != null && detailBean.getMicroReadInfo() != null
        && taskId.equals(detailBean.getMicroReadInfo().getId())) {
      // For the matching task this only logs; the status text is left unchanged.
      Logger.debug(TAG, "onWifiNotConnected: " + taskId);
    }
  }

  @Override
  public void onDownloadStarted(String taskId) {
    if (detailBean != null && detailBean.getMicroReadInfo() != null
        && taskId.equals(detailBean.getMicroReadInfo().getId())) {
      downloadStatusText.setText("开始下载");
    }
  }

  @Override
  public void onDownloadResumed(String taskId) {
    if (detailBean != null && detailBean.getMicroReadInfo() != null
        && taskId.equals(detailBean.getMicroReadInfo().getId())) {
      downloadStatusText.setText("已暂停");
    }
  }

  @Override
  public void onFileDeleted(String taskId) {
    if (detailBean != null && detailBean.getMicroReadInfo() != null
        && taskId.equals(detailBean.getMicroReadInfo().getId())) {
      downloadStatusText.setText("开始阅读");
    }
  }

  /**
   * Sends the request only when an account exists; it is re-run when the screen started with
   * request 21 returns RESULT_OK or the one started with 10 returns any other result.
   */
  private void loadFavoriteStatus() {

    try {

      if (AppUtils.getAccount(this) != null) {
        RequestBuilder req = new RequestBuilder();

        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

        params.put("userId", AppUtils.getAccount(this).getUserId());
        params.put("token", AppUtils.getAccount(this).getToken());
        params.put("resId", getIntent().getStringExtra("KEY_ID"));
        params.put("resType", "MICRO-READ");

        req.setParams(params);
        req.setContext(this);
        req.setUrl("micro-all/isFavorite.php");
        req.setParserClass(FavoriteStatusParserBean.class);
        req.setCacheEnabled(false);
        req.setRequestType(4);

        httpHelper.execute(req, new ReadFavoriteStatusCallback(this), true);
      }
    } catch (Exception e) {
      Logger.error(TAG, e);
    }
  }

  /**
   * Reflects isFavorite on the title bar's right button; the not-favorite state restores the
   * selector set in initData.
   */
  final void updateFavoriteButton() {
    if (isFavorite) {
      ((Button) findViewById(R.id.common_title_btn_right))
          .setBackgroundResource(R.drawable.btn_favorite_already_bg);
    } else {
      ((Button) findViewById(R.id.common_title_btn_right))
          .setBackgroundResource(R.drawable.btn_favorite_bg_selector);
    }
  }

  /**
   * Sends the negation of the current isFavorite as the wanted state without changing isFavorite
   * here; the account is read without a null check, so this must only run for a logged-in user.
   */
  final void toggleFavorite() {

    try {

      RequestBuilder req = new RequestBuilder();

      LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

      params.put("userId", AppUtils.getAccount(this).getUserId());
      params.put("token", AppUtils.getAccount(this).getToken());
      params.put("isFavorite", !isFavorite);
      params.put("resId", getIntent().getStringExtra("KEY_ID"));
      params.put("resType", "MICRO-READ");

      req.setParams(params);
      req.setContext(this);
      req.setUrl("micro-all/makeFavorite.php");
      req.setParserClass(BaseParserBean.class);
      req.setCacheEnabled(false);
      req.setRequestType(4);

      httpHelper.execute(req, new ReadFavoriteToggleCallback(this), false);

    } catch (Exception e) {
      Logger.error(TAG, e);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Most request codes act only on RESULT_OK; code 10 is handled only for other results.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 21:
          loadFavoriteStatus();
          break;
        case 106:// logged in from the read button
          openMicroRead();
          break;
        case 104:// encrypt the text file again after reading
          // The path is rebuilt from the URL returned by the reader the same way openMicroRead
          // built it.
          String url = data.getStringExtra("KEY_DOWNLOAD_URL");
          String filePath = AppUtils.getDownloadDir(this) + AppUtils.buildDownloadNames(url)[0];
          File file = new File(filePath);
          if (file.exists()) {
            try {
              AppUtils.encryptFile(file);
            } catch (IOException e) {
              Logger.error(TAG, e);
            }
          }
          break;
        case 103:// remove the unzipped images
          // Deletes the files directly inside the unzipped folder and then the folder itself;
          // File.delete fails on a non-empty directory, so the files go first.
          String dir = data.getStringExtra("dir");
          File dirFile = new File(dir);
          if (dirFile.exists()) {
            File[] listFiles = dirFile.listFiles();
            for (File file1 : listFiles) {
              file1.delete();
            }
          }
          dirFile.delete();
          break;
        case 30:
          loadDetails();
          break;
        // When the screen started with code 12 returns RESULT_OK, the add-comment screen opens
        // with KEY_FROM 4, and its own RESULT_OK under code 30 reloads the details.
        case 12:
          startActivityForResult(new Intent(this, CommentAddActivity.class).putExtra("KEY_ID",
              getIntent().getStringExtra("KEY_ID")).putExtra("KEY_FROM",
              4), 30);
          break;

        default:
          break;
      }
    } else {
      switch (requestCode) {
        case 10:
          loadFavoriteStatus();
          break;

        default:
          break;
      }
    }
  }
}
