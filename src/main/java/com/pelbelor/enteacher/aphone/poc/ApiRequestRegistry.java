/*
 * Binds integer request codes to request classes: each public static final int field holds a code,
 * and the ApiClass annotation on it names the class for that code. The class has no methods or
 * state and does nothing at run time. The codes are grouped in loose blocks rather than declared
 * in value order. Taken values are 1–58 (except 15), 100–133 (except 111–117 and 122), 201–234
 * (except 223), 301–318, 400–409 (except 403), 500–599 (except 597), 600–627 and 700–732. Several
 * classes are bound to more than one code.
 */
package com.pelbelor.enteacher.aphone.poc;

import zhl.common.request.ApiClass;
import zhl.common.request.BaseRequestCodes;

/**
 * Extending BaseRequestCodes makes that parent's public static constants reachable through this
 * class too, so a new number should be checked against the parent as well as against this file.
 * Every field here is a static final int with a literal initializer, which makes it a compile-time
 * constant. Java copies such values into the classes that read them when those classes are
 * compiled, so changing a number here without recompiling the callers leaves them holding the old
 * value.
 */
public class ApiRequestRegistry extends BaseRequestCodes {

    /**
     * Each entry follows the same shape: the annotation's ApiClassName element gives the request
     * class, and the int value is the code. In every field the number in the name matches the
     * value, including the ones with a _HOME suffix, so REQUEST_CODE_1 is 1. Keeping those two in
     * step lets a reader search for a code by name or by value and get the same hit.
     */
    @ApiClass(ApiClassName = AppRestoreInfoRequest.class)
    public static final int REQUEST_CODE_1 = 1;
    @ApiClass(ApiClassName = ApkVersionRequest.class)
    public static final int REQUEST_CODE_2 = 2;
    @ApiClass(ApiClassName = WeixinBindCheckRequest.class)
    public static final int REQUEST_CODE_3 = 3;
    @ApiClass(ApiClassName = TeacherEventsRequest.class)
    public static final int REQUEST_CODE_4 = 4;
    @ApiClass(ApiClassName = EventAddRequest.class)
    public static final int REQUEST_CODE_5 = 5;
    /**
     * ProvinceInfoRequest is also bound to 30, so one class sits behind two codes. Any lookup that
     * goes from class back to code meets two candidates for it, and which one it picks depends on
     * that lookup, not on this file.
     */
    @ApiClass(ApiClassName = ProvinceInfoRequest.class)
    public static final int REQUEST_CODE_6 = 6;
    @ApiClass(ApiClassName = FilterContentRequest.class)
    public static final int REQUEST_CODE_7 = 7;
    @ApiClass(ApiClassName = RemoveEventRequest.class)
    public static final int REQUEST_CODE_8 = 8;
    @ApiClass(ApiClassName = EventUpdateRequest.class)
    public static final int REQUEST_CODE_9 = 9;
    /**
     * Only ApiClass and BaseRequestCodes are imported. The class names written without a package
     * therefore resolve without an import, normally to this class's own package. Names in
     * subpackages such as classmanage, homework, school, abctime, organization and chat, and in
     * the sibling request packages, are written out in full.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.ClassUpgradeRequest.class)
    public static final int REQUEST_CODE_10 = 10;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.StudentListRequest.class)
    public static final int REQUEST_CODE_11 = 11;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.TeacherListRequest.class)
    public static final int REQUEST_CODE_12 = 12;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.TransferClass.class)
    public static final int REQUEST_CODE_13 = 13;
    /**
     * SetGroupHeadman appears again under 302, so codes 14 and 302 share a class. Code 15 is not
     * declared in this class, which makes 16 the next value after this one.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.SetGroupHeadman.class)
    public static final int REQUEST_CODE_14 = 14;
    /**
     * WordListByCatalog is in the homework package, and this is the first homework entry in the
     * file. The entries that follow, from 17 on, return to names resolved from this class's own
     * package until the next fully qualified one.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.WordListByCatalog.class)
    public static final int REQUEST_CODE_16 = 16;
    @ApiClass(ApiClassName = ApplyRegisterRequest.class)
    public static final int REQUEST_CODE_17 = 17;
    @ApiClass(ApiClassName = CheckVerificationCodeApi.class)
    public static final int REQUEST_CODE_18 = 18;
    @ApiClass(ApiClassName = UpdateStudentPasswordRequest.class)
    public static final int REQUEST_CODE_19 = 19;
    @ApiClass(ApiClassName = DynamicGreetingsRequest.class)
    public static final int REQUEST_CODE_20 = 20;
    @ApiClass(ApiClassName = BindingInfoRequest.class)
    public static final int REQUEST_CODE_21 = 21;
    @ApiClass(ApiClassName = UpdateForgetPasswordRequest.class)
    public static final int REQUEST_CODE_22 = 22;
    @ApiClass(ApiClassName = UpdatePasswordRequest.class)
    public static final int REQUEST_CODE_23 = 23;
    @ApiClass(ApiClassName = UpdatePhoneRequest.class)
    public static final int REQUEST_CODE_24 = 24;
    @ApiClass(ApiClassName = SubmitTeacherInfoRequest.class)
    public static final int REQUEST_CODE_25 = 25;
    @ApiClass(ApiClassName = TeacherAuditInfoRequest.class)
    public static final int REQUEST_CODE_26 = 26;
    @ApiClass(ApiClassName = UploadJpgRequest.class)
    public static final int REQUEST_CODE_27 = 27;
    @ApiClass(ApiClassName = SubmitTeacherAuditRequest.class)
    public static final int REQUEST_CODE_28 = 28;
    @ApiClass(ApiClassName = SetUseBookRequest.class)
    public static final int REQUEST_CODE_29 = 29;
    /**
     * This repeats ProvinceInfoRequest from code 6. It sits among the location entries (city,
     * area, school) that follow at 31 through 33.
     */
    @ApiClass(ApiClassName = ProvinceInfoRequest.class)
    public static final int REQUEST_CODE_30 = 30;
    @ApiClass(ApiClassName = CityInfoRequest.class)
    public static final int REQUEST_CODE_31 = 31;
    @ApiClass(ApiClassName = AreaInfoRequest.class)
    public static final int REQUEST_CODE_32 = 32;
    @ApiClass(ApiClassName = SchoolInfoRequest.class)
    public static final int REQUEST_CODE_33 = 33;
    @ApiClass(ApiClassName = BookListRequest.class)
    public static final int REQUEST_CODE_34 = 34;
    @ApiClass(ApiClassName = HomeworkDataRequest.class)
    public static final int REQUEST_CODE_35 = 35;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.HomeworkLessonReportRequest.class)
    public static final int REQUEST_CODE_36 = 36;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.action.WriteWordReportRequest.class)
    public static final int REQUEST_CODE_37 = 37;
    @ApiClass(ApiClassName = AdConfigRequest.class)
    public static final int REQUEST_CODE_38 = 38;
    /**
     * Codes 39 through 44 all point into the school package. Code 52, further down, reuses
     * ShareArticleGrab from 42.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.school.ConversationList.class)
    public static final int REQUEST_CODE_39 = 39;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.school.ConversationMsgList.class)
    public static final int REQUEST_CODE_40 = 40;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.school.AddConversationMsg.class)
    public static final int REQUEST_CODE_41 = 41;
    /**
     * ShareArticleGrab is bound both here at 42 and later at 52. Removing either constant leaves
     * the other code still tied to the same class.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.school.ShareArticleGrab.class)
    public static final int REQUEST_CODE_42 = 42;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.school.ArticleListByTag.class)
    public static final int REQUEST_CODE_43 = 43;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.school.ArticleSearch.class)
    public static final int REQUEST_CODE_44 = 44;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.GetHomeworkListRequest.class)
    public static final int REQUEST_CODE_45 = 45;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.HomeworkReportRequest.class)
    public static final int REQUEST_CODE_46 = 46;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.CheckHomeworkById.class)
    public static final int REQUEST_CODE_47 = 47;
    /**
     * This entry and code 49 name the same class, school.im.AddImMessageUser, so 48 and 49 are two
     * codes for one request class.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.school.im.AddImMessageUser.class)
    public static final int REQUEST_CODE_48 = 48;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.school.im.AddImMessageUser.class)
    public static final int REQUEST_CODE_49 = 49;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.school.im.ClassParentList.class)
    public static final int REQUEST_CODE_50 = 50;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.action.RemindParentSignRequest.class)
    public static final int REQUEST_CODE_51 = 51;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.school.ShareArticleGrab.class)
    public static final int REQUEST_CODE_52 = 52;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.abctime.BookInfoRequest.class)
    public static final int REQUEST_CODE_53 = 53;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.abctime.HomeworkReadReportRequest.class)
    public static final int REQUEST_CODE_54 = 54;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.abctime.HomeworkBookReportRequest.class)
    public static final int REQUEST_CODE_55 = 55;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.abctime.HomeworkQuizReportRequest.class)
    public static final int REQUEST_CODE_56 = 56;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.abctime.BookRecommendRequest.class)
    public static final int REQUEST_CODE_57 = 57;
    /**
     * Code 58 ends the first contiguous run. No constant in this class uses 59 through 99, and the
     * next value declared is 100.
     */
    @ApiClass(ApiClassName = AccountCancelStatusRequest.class)
    public static final int REQUEST_CODE_58 = 58;
    /**
     * The block from 100 through 110 is contiguous and mostly points into the homework package.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.LessonListRequest.class)
    public static final int REQUEST_CODE_100 = 100;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.LessonSentencesRequest.class)
    public static final int REQUEST_CODE_101 = 101;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.GetCourseByTypeRequest.class)
    public static final int REQUEST_CODE_102 = 102;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.SubmitQuesResultRequest.class)
    public static final int REQUEST_CODE_103 = 103;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.GetExerciseBookListRequest.class)
    public static final int REQUEST_CODE_104 = 104;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.TagListRequest.class)
    public static final int REQUEST_CODE_105 = 105;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.SubmitHomework.class)
    public static final int REQUEST_CODE_106 = 106;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.NewHomeworkDataRequest.class)
    public static final int REQUEST_CODE_107 = 107;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.AddHomeworkTeacherComment.class)
    public static final int REQUEST_CODE_108 = 108;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.TeacherCommentListRequest.class)
    public static final int REQUEST_CODE_109 = 109;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.TeacherCommentUpdateRequest.class)
    public static final int REQUEST_CODE_110 = 110;
    /**
     * Nothing in this class uses 111 through 117 or 122, so the run resumes here at 118.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.TeacherExistClass.class)
    public static final int REQUEST_CODE_118 = 118;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.GetClassListByTeacherRequest.class)
    public static final int REQUEST_CODE_119 = 119;
    @ApiClass(ApiClassName = RegisterInfoRequest.class)
    public static final int REQUEST_CODE_120 = 120;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.AddTeacherComment.class)
    public static final int REQUEST_CODE_121 = 121;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.ModifyStudentNameRequest.class)
    public static final int REQUEST_CODE_123 = 123;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.GetHandwriteHomeworkContentRequest.class)
    public static final int REQUEST_CODE_124 = 124;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.MottoRequest.class)
    public static final int REQUEST_CODE_125 = 125;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.RemoveStudentRequest.class)
    public static final int REQUEST_CODE_126 = 126;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.ApplyJoinClass.class)
    public static final int REQUEST_CODE_127 = 127;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.FinishTeacherGoldRequest.class)
    public static final int REQUEST_CODE_128 = 128;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.action.CatalogReportRequest.class)
    public static final int REQUEST_CODE_129 = 129;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.action.DeleteHomeworkRequest.class)
    public static final int REQUEST_CODE_130 = 130;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.action.DeleteNewHomeworkRequest.class)
    public static final int REQUEST_CODE_131 = 131;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.ClassAliasUpdateRequest.class)
    public static final int REQUEST_CODE_132 = 132;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.TextBookEditionsRequest.class)
    public static final int REQUEST_CODE_133 = 133;
    /**
     * After 133 the declarations jump to the 500 block. No constant in this class uses 134 through
     * 200, although codes 201 through 234 do appear later in the file. This entry's class lives in
     * an api subpackage under poc, while the entries from 503 on use the separate request.api
     * package.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.api.HomeworkCatalogReportRequest.class)
    public static final int REQUEST_CODE_500 = 500;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.TransferClassManage.class)
    public static final int REQUEST_CODE_501 = 501;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.UpdateClassEntranceStatusRequest.class)
    public static final int REQUEST_CODE_502 = 502;
    /**
     * This is the first entry from the request.api package, which is a sibling of poc rather than
     * part of it. It holds the classes for most of the 500 block and for 711 through 720.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.RecordingTaskListRequest.class)
    public static final int REQUEST_CODE_503 = 503;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.AuditVideoListRequest.class)
    public static final int REQUEST_CODE_504 = 504;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.QuestionInfoRequest.class)
    public static final int REQUEST_CODE_505 = 505;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.TaskVideoListRequest.class)
    public static final int REQUEST_CODE_506 = 506;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.UpdateTaskVideoStatusRequest.class)
    public static final int REQUEST_CODE_507 = 507;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.UploadJsonFileRequest.class)
    public static final int REQUEST_CODE_508 = 508;
    /**
     * UploadJsonFileRequest is bound both here at 508 and at 509. Both fields exist independently,
     * so deleting one does not change what the other code maps to.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.UploadJsonFileRequest.class)
    public static final int REQUEST_CODE_509 = 509;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.UploadDbFileRequest.class)
    public static final int REQUEST_CODE_510 = 510;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.UploadMp3Request.class)
    public static final int REQUEST_CODE_511 = 511;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.SubmitTaskVideoRequest.class)
    public static final int REQUEST_CODE_512 = 512;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.QuestionVideoInfoRequest.class)
    public static final int REQUEST_CODE_513 = 513;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.SubmitVideoAuditRequest.class)
    public static final int REQUEST_CODE_514 = 514;
    /**
     * TeacherTypeRequest is written without a package, unlike its neighbours in this block. It
     * therefore resolves to this class's own package and not to request.api.
     */
    @ApiClass(ApiClassName = TeacherTypeRequest.class)
    public static final int REQUEST_CODE_515 = 515;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.SubmitTaskDistributionRequest.class)
    public static final int REQUEST_CODE_516 = 516;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.QuestionVideoAnchorListRequest.class)
    public static final int REQUEST_CODE_517 = 517;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.AddPreClassDataRequest.class)
    public static final int REQUEST_CODE_518 = 518;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.SkinListRequest.class)
    public static final int REQUEST_CODE_519 = 519;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.PreClassDataListRequest.class)
    public static final int REQUEST_CODE_520 = 520;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.EffectivePenRequest.class)
    public static final int REQUEST_CODE_521 = 521;
    @ApiClass(ApiClassName = ClientInfoByCodeRequest.class)
    public static final int REQUEST_CODE_522 = 522;
    @ApiClass(ApiClassName = SubmitQrTokenRequest.class)
    public static final int REQUEST_CODE_523 = 523;
    /**
     * SubjectListRequest here has no package, while code 552 names request.api.SubjectListRequest
     * in full. The two spellings resolve by different rules and need not be the same class, so the
     * full name decides which one a code gets.
     */
    @ApiClass(ApiClassName = SubjectListRequest.class)
    public static final int REQUEST_CODE_524 = 524;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.SubjectBooksRequest.class)
    public static final int REQUEST_CODE_525 = 525;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.request.ScoreTypeListRequest.class)
    public static final int REQUEST_CODE_526 = 526;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.TeacherRosterInfoRequest.class)
    public static final int REQUEST_CODE_527 = 527;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.request.SubmitUserScoreRequest.class)
    public static final int REQUEST_CODE_528 = 528;
    @ApiClass(ApiClassName = SocketConfigRequest.class)
    public static final int REQUEST_CODE_529 = 529;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.api.TeacherResearchTypeRequest.class)
    public static final int REQUEST_CODE_530 = 530;
    @ApiClass(ApiClassName = EvaluateReportRequest.class)
    public static final int REQUEST_CODE_531 = 531;
    /**
     * The _HOME suffix is part of the identifier only. The value is still the plain number, 220.
     * Code 219 and code 221 are declared much further down, code 222 follows here, and no constant
     * in this class uses 223.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.api.TeacherTitleRequest.class)
    public static final int REQUEST_CODE_220_HOME = 220;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.api.ReadAllMessageRequest.class)
    public static final int REQUEST_CODE_222_HOME = 222;
    /**
     * This entry and the ones down to 234 fill a contiguous run from 224. They draw on several
     * packages: homework.action, poc.request, request.api and poc.api.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.action.QuestionFeedbackRequest.class)
    public static final int REQUEST_CODE_224_HOME = 224;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.request.UserDubRecordRequest.class)
    public static final int REQUEST_CODE_225_HOME = 225;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.TaskTypeDataListRequest.class)
    public static final int REQUEST_CODE_226_HOME = 226;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.HomeworkPreRequest.class)
    public static final int REQUEST_CODE_227_HOME = 227;
    /**
     * This is homework.HomeworkKindRequest. Code 405 binds homework2.HomeworkKindRequest, a class
     * with the same simple name in another package, so the package part is what tells the two
     * codes apart.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.HomeworkKindRequest.class)
    public static final int REQUEST_CODE_228_HOME = 228;
    /**
     * This is homework.itemtype.HomeworkItemTypeRequest. Code 401 binds
     * homework2.HomeworkItemTypeRequest, and code 311 binds a differently named class from the
     * same itemtype package.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.itemtype.HomeworkItemTypeRequest.class)
    public static final int REQUEST_CODE_229_HOME = 229;
    @ApiClass(ApiClassName = BookPageImageRequest.class)
    public static final int REQUEST_CODE_230_HOME = 230;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.api.TeacherDutiesRequest.class)
    public static final int REQUEST_CODE_231_HOME = 231;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.action.StatisticsInfoRequest.class)
    public static final int REQUEST_CODE_232_HOME = 232;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.action.ClassStatisticsListRequest.class)
    public static final int REQUEST_CODE_233_HOME = 233;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.action.SubmitCertificateRequest.class)
    public static final int REQUEST_CODE_234_HOME = 234;

    /**
     * Declaration order here is not value order. 404 comes before 400, and 402 comes after 408.
     * Look codes up by value, not by position, and check the whole class before reusing a number.
     * No constant in this class uses 403.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework2.SubmitHomeworkRequest.class)
    public static final int REQUEST_CODE_404 = 404;

    /**
     * Most of the 400 block points into the homework2 package. Codes 407, 408 and 409 are the
     * exceptions, pointing into classmanage and homework.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework2.MathCourseByTypeRequest.class)
    public static final int REQUEST_CODE_400 = 400;

    /**
     * This class shares its simple name with the itemtype class bound to 229. Editing the
     * import-free simple name alone would not change which class is used here, because the
     * reference is fully qualified.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework2.HomeworkItemTypeRequest.class)
    public static final int REQUEST_CODE_401 = 401;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework2.HomeworkKindRequest.class)
    public static final int REQUEST_CODE_405 = 405;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework2.HomeworkFinishGoldRequest.class)
    public static final int REQUEST_CODE_406 = 406;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.GetGradeClassList.class)
    public static final int REQUEST_CODE_407 = 407;

    /**
     * Code 408 points into the homework package, not homework2, even though it sits inside the 400
     * block.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.SubmitRenewHomeworkRequest.class)
    public static final int REQUEST_CODE_408 = 408;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework2.MathHomeworkItemTypeRequest.class)
    public static final int REQUEST_CODE_402 = 402;

    /**
     * This is homework.SubmitHomeworkRequest. Code 404 binds homework2.SubmitHomeworkRequest, so
     * these two codes select different classes that share a simple name.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.SubmitHomeworkRequest.class)
    public static final int REQUEST_CODE_409 = 409;

    /**
     * The 200 block resumes here, after the 400 entries. It runs from 201 through 218 in order,
     * then 219 and 221, which fill the gaps left around the _HOME entries declared earlier.
     */
    @ApiClass(ApiClassName = LoginVerifyRequest.class)
    public static final int REQUEST_CODE_201 = 201;
    @ApiClass(ApiClassName = TeacherInfoRequest.class)
    public static final int REQUEST_CODE_202 = 202;
    @ApiClass(ApiClassName = UserGoldRequest.class)
    public static final int REQUEST_CODE_203 = 203;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.GetClassListByUid.class)
    public static final int REQUEST_CODE_204 = 204;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.MessageListRequest.class)
    public static final int REQUEST_CODE_205 = 205;
    /**
     * UpdateTeacherInfoRequest is written without a package, while code 539 names
     * request.api.UpdateTeacherInfoRequest in full. The spelling alone does not show whether they
     * are the same class.
     */
    @ApiClass(ApiClassName = UpdateTeacherInfoRequest.class)
    public static final int REQUEST_CODE_206 = 206;
    @ApiClass(ApiClassName = UploadAvatarRequest.class)
    public static final int REQUEST_CODE_207 = 207;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.GetHomeworkCourseListRequest.class)
    public static final int REQUEST_CODE_208 = 208;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.GetDubResourceListRequest.class)
    public static final int REQUEST_CODE_209 = 209;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.request.CatalogResourcesRequest.class)
    public static final int REQUEST_CODE_210 = 210;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.request.HomeworkModuleQuestionListRequest.class)
    public static final int REQUEST_CODE_211 = 211;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.request.QuestionListByGuidRequest.class)
    public static final int REQUEST_CODE_212 = 212;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.DisposeMessageRequest.class)
    public static final int REQUEST_CODE_213 = 213;
    /**
     * request.api.ShareConfigRequest is also bound to 558. As a result, two codes in different
     * blocks select one class.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.ShareConfigRequest.class)
    public static final int REQUEST_CODE_214 = 214;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.request.BookWordListRequest.class)
    public static final int REQUEST_CODE_215 = 215;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.request.MaterialQuestionListRequest.class)
    public static final int REQUEST_CODE_216 = 216;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.request.LessonSentenceListRequest.class)
    public static final int REQUEST_CODE_217 = 217;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.request.SentenceDataRequest.class)
    public static final int REQUEST_CODE_218 = 218;

    /**
     * Code 219 sits just below 220_HOME, which is declared earlier in the file. The gap between
     * the two declarations is only a matter of order; their values are adjacent.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.GetClassFamilyRequest.class)
    public static final int REQUEST_CODE_219 = 219;

    /**
     * Code 221 fills the gap between 220_HOME and 222_HOME, which are declared earlier in the
     * file.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.GetMessageCount.class)
    public static final int REQUEST_CODE_221 = 221;

    /**
     * Codes 562, 563 and 565 are declared here in the order 563, 562, 565. Code 564 is the last
     * field in the class.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.VoiceLiveInfoRequest.class)
    public static final int REQUEST_CODE_563_HOME = 563;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.DaysWithClassRequest.class)
    public static final int REQUEST_CODE_562_HOME = 562;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.LearningResListRequest.class)
    public static final int REQUEST_CODE_565_HOME = 565;

    /**
     * The 700 block in this part of the file is declared out of order: 727, 729, 725, 726, 731,
     * 728, 730, 732. Together with 721–724 below and the live and task entries further on, it
     * fills every value from 700 through 732.
     */
    @ApiClass(ApiClassName = ModuleResourcesRequest.class)
    public static final int REQUEST_CODE_727 = 727;
    @ApiClass(ApiClassName = TemplateListRequest.class)
    public static final int REQUEST_CODE_729 = 729;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.SchoolAgencyListRequest.class)
    public static final int REQUEST_CODE_725 = 725;
    @ApiClass(ApiClassName = InviteCodeRequest.class)
    public static final int REQUEST_CODE_726 = 726;
    @ApiClass(ApiClassName = ScanJumpRequest.class)
    public static final int REQUEST_CODE_731 = 731;
    @ApiClass(ApiClassName = SchoolAgencyMenuRequest.class)
    public static final int REQUEST_CODE_728 = 728;
    @ApiClass(ApiClassName = CloudDiskUrlRequest.class)
    public static final int REQUEST_CODE_730 = 730;
    /**
     * A blank line separates this annotation from the field it belongs to. Java attaches it to the
     * next declaration regardless, so it still applies to code 732.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.GetConfig.class)

    public static final int REQUEST_CODE_732 = 732;
    /**
     * Code 581 sits among 700-block entries in the declaration order. Code 580 appears a few
     * entries below and 582 further down.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.SaveTeacherEditionChoose.class)
    public static final int REQUEST_CODE_581 = 581;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.GetCustomizeHomeworkInfoRequest.class)
    public static final int REQUEST_CODE_723 = 723;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.action.CustomizeReportRequest.class)
    public static final int REQUEST_CODE_724 = 724;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.SubmitCustomHomework.class)
    public static final int REQUEST_CODE_722 = 722;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.HomeworkTypeList.class)
    public static final int REQUEST_CODE_721 = 721;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.BookGradeVolumeConfig.class)
    public static final int REQUEST_CODE_580 = 580;
    /**
     * This is the first entry from the request.live package. TeacherEnterLiveRoomRequest is bound
     * both here at 571 and at 577.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.live.StudentInstructionStatusRequest.class)
    public static final int REQUEST_CODE_570 = 570;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.live.TeacherEnterLiveRoomRequest.class)
    public static final int REQUEST_CODE_571 = 571;

    /**
     * Code 600 is declared among the 570s. The rest of the 600 block, 601 through 627, is spread
     * further down, and together those entries take every value from 600 through 627.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.MoveMemberFamilyRequest.class)
    public static final int REQUEST_CODE_600 = 600;
    @ApiClass(ApiClassName = SpokenRatioConfigRequest.class)
    public static final int REQUEST_CODE_572 = 572;

    /**
     * SubmitTeacherInfoRequest is also bound to code 25. This gives one class two codes from
     * widely separated blocks.
     */
    @ApiClass(ApiClassName = SubmitTeacherInfoRequest.class)
    public static final int REQUEST_CODE_573 = 573;

    /**
     * LiveSignStatusRequest from request.live is also bound to 701, so 574 and 701 share a class.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.live.LiveSignStatusRequest.class)
    public static final int REQUEST_CODE_574 = 574;

    /**
     * Code 702 is declared here among the 570s. Codes 700 and 701 appear further down.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.live.UpdateLiveSignStatusRequest.class)
    public static final int REQUEST_CODE_702 = 702;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.AddVoiceLiveRequest.class)
    public static final int REQUEST_CODE_575 = 575;


    /**
     * DynamicGreetingsRequest is also bound to code 20. From here the 570s run backwards: 578,
     * 577, 576.
     */
    @ApiClass(ApiClassName = DynamicGreetingsRequest.class)
    public static final int REQUEST_CODE_578 = 578;

    /**
     * This duplicates the class bound to 571. Two codes in the same block select the same
     * live-room request class.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.live.TeacherEnterLiveRoomRequest.class)
    public static final int REQUEST_CODE_577 = 577;

    /**
     * CloseStudentLiveRoomRequest is also bound to 703, so 576 and 703 share a class.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.live.CloseStudentLiveRoomRequest.class)
    public static final int REQUEST_CODE_576 = 576;

    /**
     * TeachLivePersonListRequest is also bound to 611. That makes 700 and 611 two codes for one
     * class.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.live.TeachLivePersonListRequest.class)
    public static final int REQUEST_CODE_700 = 700;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.live.MergeWatermarkRequest.class)
    public static final int REQUEST_CODE_705 = 705;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.live.LiveStarRequest.class)
    public static final int REQUEST_CODE_706 = 706;

    /**
     * Code 623 is declared among the 700s. Its numeric neighbours, 622 and 624, appear much
     * further down with the organization and chat entries.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.live.LiveQuestionAnswerRequest.class)
    public static final int REQUEST_CODE_623 = 623;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.live.CloseStudentLiveRoomRequest.class)
    public static final int REQUEST_CODE_703 = 703;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.live.EnterStudentLiveRoomRequest.class)
    public static final int REQUEST_CODE_704 = 704;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.live.TeacherAttentionRequest.class)
    public static final int REQUEST_CODE_707 = 707;

    /**
     * LiveStudentListRequest comes from request.api, not request.live, even though it sits among
     * live entries.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.LiveStudentListRequest.class)
    public static final int REQUEST_CODE_708 = 708;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.live.LiveSignStatusRequest.class)
    public static final int REQUEST_CODE_701 = 701;
    /**
     * Code 579 closes the 570s. Every value from 570 through 579 is now taken.
     */
    @ApiClass(ApiClassName = SubjectDropdownRequest.class)
    public static final int REQUEST_CODE_579 = 579;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.live.TeachLiveListRequest.class)
    public static final int REQUEST_CODE_610 = 610;

    /**
     * This is the first organization-package entry. Codes 603 and 605 through 613, declared later,
     * fill in around it.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.organization.CurrentDepartmentRequest.class)
    public static final int REQUEST_CODE_604 = 604;

    @ApiClass(ApiClassName = ShareJoinClassRequest.class)
    public static final int REQUEST_CODE_582 = 582;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.live.LiveMessageInstructionRequest.class)
    public static final int REQUEST_CODE_709 = 709;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.PrivilegeApplyRequest.class)
    public static final int REQUEST_CODE_710 = 710;
    /**
     * Codes 711 through 720 form one contiguous, in-order run, all pointing into request.api.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.TeacherRecordingTaskListRequest.class)
    public static final int REQUEST_CODE_711 = 711;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.TeacherJobStatusListRequest.class)
    public static final int REQUEST_CODE_712 = 712;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.RecordingQuestionVideoListRequest.class)
    public static final int REQUEST_CODE_713 = 713;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.TaskErrorTypeListRequest.class)
    public static final int REQUEST_CODE_714 = 714;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.SubmitReviewResultRequest.class)
    public static final int REQUEST_CODE_715 = 715;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.UploadBase64Request.class)
    public static final int REQUEST_CODE_716 = 716;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.OtherTeacherTaskListRequest.class)
    public static final int REQUEST_CODE_717 = 717;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.RecordingTaskByIdRequest.class)
    public static final int REQUEST_CODE_718 = 718;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.UndoTaskTypeListRequest.class)
    public static final int REQUEST_CODE_719 = 719;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.UploadJsonRequest.class)
    public static final int REQUEST_CODE_720 = 720;

    /**
     * Code 584 is declared before 583. After this, 585 through 596 run in order.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.JoinClassAuditListRequest.class)
    public static final int REQUEST_CODE_584 = 584;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.SetTeacherPurviewRequest.class)
    public static final int REQUEST_CODE_583 = 583;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.TeacherClassPurviewRequest.class)
    public static final int REQUEST_CODE_585 = 585;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.GetClassStudentList.class)
    public static final int REQUEST_CODE_586 = 586;
    @ApiClass(ApiClassName = SchoolSearchRequest.class)
    public static final int REQUEST_CODE_587 = 587;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.AgreeJoinClassRequest.class)
    public static final int REQUEST_CODE_588 = 588;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.RefuseJoinClassRequest.class)
    public static final int REQUEST_CODE_589 = 589;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.GetClassByUid.class)
    public static final int REQUEST_CODE_590 = 590;
    @ApiClass(ApiClassName = UploadAvatarBase64Request.class)
    public static final int REQUEST_CODE_591 = 591;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.UpdateClassAvatarRequest.class)
    public static final int REQUEST_CODE_592 = 592;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.QuestionVideoStatusRequest.class)
    public static final int REQUEST_CODE_593 = 593;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.GetFamilyGroupListRequest.class)
    public static final int REQUEST_CODE_594 = 594;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.GetFamilyRoleInfo.class)
    public static final int REQUEST_CODE_595 = 595;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.SubmitFamilyGroupInfo.class)
    public static final int REQUEST_CODE_596 = 596;
    /**
     * Code 597 is not declared in this class; this entry jumps from 596 to 598. It is the only
     * value between 500 and 599 that no constant here takes.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.RemoveFamilyMembersRequest.class)
    public static final int REQUEST_CODE_598 = 598;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.GetClassGroupFamily.class)
    public static final int REQUEST_CODE_599 = 599;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.ParseStudentInfoPictureRequest.class)
    public static final int REQUEST_CODE_601 = 601;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.BatchAddClassStudentRequest.class)
    public static final int REQUEST_CODE_602 = 602;

    /**
     * This repeats the class bound to code 700.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.live.TeachLivePersonListRequest.class)
    public static final int REQUEST_CODE_611 = 611;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.organization.DepartmentChildRequest.class)
    public static final int REQUEST_CODE_609 = 609;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.organization.StaffInfoRequest.class)
    public static final int REQUEST_CODE_612 = 612;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.organization.AddLiaisonRequest.class)
    public static final int REQUEST_CODE_613 = 613;

    /**
     * Code 603 is declared after 613. From here the organization entries continue with 605 through
     * 608.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.organization.SubmitJoinApplyRequest.class)
    public static final int REQUEST_CODE_603 = 603;

    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.organization.AgencyListQueryRequest.class)
    public static final int REQUEST_CODE_605 = 605;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.organization.ApplyListRequest.class)
    public static final int REQUEST_CODE_606 = 606;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.organization.ApproveApplyRequest.class)
    public static final int REQUEST_CODE_607 = 607;
    @ApiClass(ApiClassName = AgencyStaffListRequest.class)
    public static final int REQUEST_CODE_608 = 608;
    /**
     * This is the first chat-package entry. The chat and organization entries are interleaved from
     * 614 through 627.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.chat.UserIdByTimIdRequest.class)
    public static final int REQUEST_CODE_614 = 614;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.chat.DismissGroupRequest.class)
    public static final int REQUEST_CODE_615 = 615;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.chat.AddLiveGroupMemberRequest.class)
    public static final int REQUEST_CODE_616 = 616;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.organization.LiaisonListRequest.class)
    public static final int REQUEST_CODE_617 = 617;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.organization.TimStatusCheckRequest.class)
    public static final int REQUEST_CODE_618 = 618;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.chat.TopListRequest.class)
    public static final int REQUEST_CODE_619 = 619;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.chat.TopStatusRequest.class)
    public static final int REQUEST_CODE_620 = 620;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.chat.UpdateTopRequest.class)
    public static final int REQUEST_CODE_621 = 621;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.organization.AddUserAgencyRecordRequest.class)
    public static final int REQUEST_CODE_622 = 622;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.chat.ModifyGroupNicknameRequest.class)
    public static final int REQUEST_CODE_624 = 624;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.organization.NeedApplyCountRequest.class)
    public static final int REQUEST_CODE_625 = 625;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.organization.ModifyApplyReadStatusRequest.class)
    public static final int REQUEST_CODE_626 = 626;
    /**
     * Code 627 is the highest value in the 600 block. No constant in this class uses 628 through
     * 699.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.chat.TimTokenRequest.class)
    public static final int REQUEST_CODE_627 = 627;


    /**
     * The 300 block comes after the 600s in declaration order. No constant in this class uses 300.
     * Codes 301 through 318 are all taken, with none above 318 in this range.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.SubmitClassRole.class)
    public static final int REQUEST_CODE_301 = 301;
    /**
     * Code 302 binds the same classmanage.SetGroupHeadman class as code 14.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.SetGroupHeadman.class)
    public static final int REQUEST_CODE_302 = 302;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.SetFamilyGroup.class)
    public static final int REQUEST_CODE_303 = 303;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.AddClassGroupRequest.class)
    public static final int REQUEST_CODE_304 = 304;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.UpdateGroupNameRequest.class)
    public static final int REQUEST_CODE_305 = 305;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.DeleteGroupRequest.class)
    public static final int REQUEST_CODE_306 = 306;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.GetDefaultGroupName.class)
    public static final int REQUEST_CODE_307 = 307;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.classmanage.GetGroupStudentList.class)
    public static final int REQUEST_CODE_308 = 308;
    /**
     * UploadMp3Request here is written without a package, while code 511 names
     * request.api.UploadMp3Request in full. The full name is what decides which class each code
     * gets.
     */
    @ApiClass(ApiClassName = UploadMp3Request.class)
    public static final int REQUEST_CODE_309 = 309;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.action.RemindStudentFinishRequest.class)
    public static final int REQUEST_CODE_310 = 310;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.homework.itemtype.HotHomeworkItemTypeRequest.class)
    public static final int REQUEST_CODE_311 = 311;
    @ApiClass(ApiClassName = UserMemberInfoRequest.class)
    public static final int REQUEST_CODE_312 = 312;
    @ApiClass(ApiClassName = MarketPersonaRequest.class)
    public static final int REQUEST_CODE_313 = 313;
    @ApiClass(ApiClassName = HomeworkBookTypeRequest.class)
    public static final int REQUEST_CODE_314 = 314;
    @ApiClass(ApiClassName = AbcSceneListRequest.class)
    public static final int REQUEST_CODE_315 = 315;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.abctime.HomeworkSentenceReportRequest.class)
    public static final int REQUEST_CODE_316 = 316;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.abctime.WordPkResultRequest.class)
    public static final int REQUEST_CODE_317 = 317;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.poc.abctime.SentencePkResultRequest.class)
    public static final int REQUEST_CODE_318 = 318;


    /**
     * Code 532 continues the 500 block that stopped at 531 much earlier in the file. The remaining
     * 530s through 560s follow from here.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.TaskVideoAuditListRequest.class)
    public static final int REQUEST_CODE_532 = 532;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.FansMessageRequest.class)
    public static final int REQUEST_CODE_533 = 533;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.WorksListRequest.class)
    public static final int REQUEST_CODE_534 = 534;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.WorksDetailRequest.class)
    public static final int REQUEST_CODE_535 = 535;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.QuestionTaskVideoListRequest.class)
    public static final int REQUEST_CODE_536 = 536;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.UpdateAvatarRequest.class)
    public static final int REQUEST_CODE_537 = 537;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.TeacherHomeRequest.class)
    public static final int REQUEST_CODE_538 = 538;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.UpdateTeacherInfoRequest.class)
    public static final int REQUEST_CODE_539 = 539;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.FansListRequest.class)
    public static final int REQUEST_CODE_540 = 540;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.WorksDetailV2Request.class)
    public static final int REQUEST_CODE_541 = 541;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.SingleVideoListRequest.class)
    public static final int REQUEST_CODE_542 = 542;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.TeacherDynamicListRequest.class)
    public static final int REQUEST_CODE_543 = 543;
    /**
     * From here to the end, several values are declared out of order: 546 before 544 and 545, 552
     * before 551, 556 before 555, and 566 before 558. Search by value rather than by position.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.UploadFileRequest.class)
    public static final int REQUEST_CODE_546 = 546;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.SubmitDynamicRequest.class)
    public static final int REQUEST_CODE_544 = 544;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.TeacherDynamicCommentListRequest.class)
    public static final int REQUEST_CODE_547 = 547;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.DynamicCommentReplyListRequest.class)
    public static final int REQUEST_CODE_548 = 548;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.SubmitCommentRequest.class)
    public static final int REQUEST_CODE_549 = 549;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.DynamicPraiseRequest.class)
    public static final int REQUEST_CODE_550 = 550;
    /**
     * Code 545 fills the gap left between 544 and 546 above.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.UploadFileWithExtRequest.class)
    public static final int REQUEST_CODE_545 = 545;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.SubjectListRequest.class)
    public static final int REQUEST_CODE_552 = 552;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.GradesListRequest.class)
    public static final int REQUEST_CODE_551 = 551;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.MergePhotoConfigRequest.class)
    public static final int REQUEST_CODE_553 = 553;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.SubmitPhotoQuestionRequest.class)
    public static final int REQUEST_CODE_554 = 554;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.PhotoQuestionListRequest.class)
    public static final int REQUEST_CODE_556 = 556;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.SubmitQrCodeInfoRequest.class)
    public static final int REQUEST_CODE_555 = 555;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.UploadQuestionVideoRequest.class)
    public static final int REQUEST_CODE_557 = 557;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.ResaveQuestionVideoRequest.class)
    public static final int REQUEST_CODE_559 = 559;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.VoiceLiveListRequest.class)
    public static final int REQUEST_CODE_561 = 561;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.StudentAvatarRequest.class)
    public static final int REQUEST_CODE_566 = 566;
    /**
     * This repeats the request.api.ShareConfigRequest bound to code 214.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.ShareConfigRequest.class)
    public static final int REQUEST_CODE_558 = 558;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.LiveStatisticsRequest.class)
    public static final int REQUEST_CODE_567 = 567;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.CancelVoiceLiveRequest.class)
    public static final int REQUEST_CODE_568 = 568;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.CloseVoiceLiveRoomRequest.class)
    public static final int REQUEST_CODE_569 = 569;
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.VoiceLiveByTimeRequest.class)
    public static final int REQUEST_CODE_560 = 560;
    /**
     * The class ends with 564, the last free value between 562 and 565. With it, 500 through 599
     * is fully taken apart from 597.
     */
    @ApiClass(ApiClassName = com.pelbelor.enteacher.aphone.request.api.VoiceLiveRoomRequest.class)
    public static final int REQUEST_CODE_564_HOME = 564;
}
