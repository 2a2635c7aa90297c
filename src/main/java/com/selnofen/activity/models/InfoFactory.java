/*
 * Turns a JSON message into the model class named by its funcname.
 */
package com.selnofen.activity.models;

public class InfoFactory {
  public InfoFactory() {
  }

  // Picks the BaseInfo subclass matching the message's funcname.
  public static BaseInfo create(String json) {
    // The text is parsed once and each subclass re-reads this parsed object. With no match, or a
    // null funcname from unparsable text, the plain BaseInfo is returned; "imgPicker", for
    // example, gives an UploadInfo.
    BaseInfo info = new BaseInfo(json);
    return matchesFuncname(info, "ajax") ? new AjaxInfo(info)
        : (matchesFuncname(info, "safariOpen") ? new OpenOutInfo(info)
            : (matchesFuncname(info, "share") ? new ShareInfo(info)
                : (matchesFuncname(info, "uploadImg", "uploadImgPicker", "imgPicker") ? new UploadInfo(info)
                    : (matchesFuncname(info, "custom") ? new CustomInfo(info)
                        : (matchesFuncname(info, "log") ? new JsLogInfo(info)
                            : (!matchesFuncname(info, "database") ? info : new DatabaseInfo(info)))))));
  }

  private static boolean matchesFuncname(BaseInfo info, String... funcnames) {
    boolean match = false;
    String[] arr = funcnames;
    int len = funcnames.length;

    for (int i = 0; i < len; ++i) {
      String funcname = arr[i];
      // equals against null is false, so a null funcname never matches.
      match = funcname.equals(info.getFuncname());
      if (match) {
        break;
      }
    }

    return match;
  }
}
