package com.lorvenix.eduteacher.Task;

/**
 * 请求地址管理
 */

public class TaskTag {
    //用户登录
    public static final String LOGIN = "login";
    //获取验证码
    public static final String SENDVCODE = "SendVCode";
    //注册
    public static final String REGISTER = "Register";
    //忘记密码
    public static final String FINDPWD = "FindPwd";
    //获取主版菜单
    public static final String GETMENU = "GetMenu";
    //获取用户下属学校列表
    public static final String GETUSERSCHOOLLIST = "GetUserSchoolList";
    //选择学校
    public static final String SELECTSCHOOL = "SelectSchool";
    //搜索
    public static final String GETSEARCHDATA = "GetSearchData";
    //验证公司代码
    public static final String BINDCOMPANY = "BindCompany";
    //获取学员数据
    public static final String GETMEMBERDATD = "GetMemberData";
    //获取回访记录数据
    public static final String GETFOLLOWDATA = "GetFollowData";
    //获取知识FAQ数据
    public static final String GETFAQDATD = "GetFaqData";
    //获取知识单页数据
    public static final String GETFAQPAGELIST = "GetFaqPageList";
    //获取访问令牌
    public static final String GETACCESSTOKEN = "GetAccessToken";

    //更改密码
    public static final String UPDATEPWD = "UpdatePwd";
    //获取任务数据信息
    public static final String GetDoData = "GetDoData";
    //获取学员数量
    public static final String GetCFollowCount = "GetCFollowCount";
    //获取退访类型
    public static final String GetReManagers = "GetReManagers";
    //获取回访类型
    public static final String GetFollowType = "GetFollowType";
    //获取回访/邀约信息
    public static final String GetVisitInfo = "GetVisitInfo";
    //获取回访信息
    public static final String GetFollowInfo = "GetFollowInfo";
    //获取学员基本信息
    public static final String GetMemberInfo = "GetMemberInfo";
    //获取专员任务内会员信息
    public static final String GetDoMemberInfoData = "GetDoMemberInfoData";
    //获取专员任务内回访内容
    public static final String GetMemberFollowData = "GetMemberFollowData";
    //获取专员任务内邀约内容
    public static final String GetMemberVisitData = "GetMemberVisitData";
    //获取会员所有回访/邀约内容
    public static final String GetVisitDoMemberInfo = "GetVisitDoMemberInfo";
    //根据会员获取邀约内容
    public static final String GetVisitByMemberData = "GetVisitByMemberData";
    //根据会员获取回访内容
    public static final String GetFollowByMemberData = "GetFollowByMemberData";
    //确定回访
    public static final String ConfirmFollowData = "ConfirmFollowData";
    //确定邀约
    public static final String ConfirmVisitData = "ConfirmVisitData";
    //获取专员任务数据信息
    public static final String GetDoList = "GetDoList";
    //获取老师课程表数据
    public static final String GetTeachCourseList = "GetTeachCourseList";
    //根据日期查询课程
    public static final String GetTeachCourseByDays = "GetTeachCourseDataByDays";
    //获取课程列表-选择学生
    public static final String GetClassMembers = "GetClassMembers";
    //获取评分数据
    public static final String GetScoreInfo = "GetScoreInfo";
    //获取设置显示方式 星期及节点时间
    public static final String WeekAndTimeNode = "WeekAndTimeNode";
    //获取请假列表数据
    public static final String GetApplyLeaveList = "GetApplyLeaveList";
    //查询课程详情
    public static final String GetCourseData = "GetCourseData";
    //註冊班內成员
    public static final String AddMember = "AddMember";
    //編輯班內成员
    public static final String UpdateMember = "UpdateMember";
    //登記回訪邀約
    public static final String AddFollowData = "AddFollowData";
    //删除回访邀约
    public static final String DeleteFollowData = "DeleteFollowData";
    //删除邀约
    public static final String DeleteVisitData = "DeleteVisitData";
    //删除班内成员
    public static final String ApplyDoDelete = "ApplyDoDelete";
    //作废任务
    public static final String ApplyDoInvalid = "ApplyDoInvalid";
    //完成任务
    public static final String ApplyDoMake = "ApplyDoMake";
    //请假审核
    public static final String CheckLeave = "CheckLeave";
    //根据会员Guid获取对应会员对应的课表名称
    public static final String GetClassHourByMemberGuid = "GetClassHourByMemberGuid";
    //成员评分
    public static final String SETPOINTS = "SetPoints";
    //请假列表提交请假数据
    public static final String ApplyLeaveMake = "ApplyLeaveMake";
    //会员卡查询
    public static final String GetMemberCourseData = "GetMemberCourseData";
    // 學員考勤記錄
    public static final String GetClassMember = "GetClassMember";

    //--------专员任务模块变量-----------------
    //班内会员列表数据（是否考勤）
    public static final String GetClassMemberByAttend = "GetClassMemberByAttend";
    //更新是否请假状态
    public static final String LeaveOperate = "LeaveOperate";
    //成员添加请假信息
    public static final String AddLeaveList = "AddLeaveList";
    //删除学员考勤数据
    public static final String DeleteAttendData = "DeleteAttendData";
    //学员考勤
    public static final String AddAttendData = "AddAttendData";
    //通知列表
    public static final String GetExamineList = "GetExamineList";
    //通知记录详情
    public static final String GetExamineDetail = "GetExamineDetail";
    //新增通知
    public static final String AddExamine = "AddExamine";
    //老师获取学员列表
    public static final String GetMemberListByCourseGuid = "GetMemberListByCourseGuid";
    //搜索下属专员列表
    public static final String GetReturnPageList = "GetReturnPageList";
    //获取申请请假数据
    public static final String GetAppLeaveData = "GetAppLeaveData";


    //System
    public static final String UpdateVersion = "UpdateVersion";
    //发送
    public static final String SendMore = "SendMore";
    //获取消息列表
    public static final String GetNotesData = "GetNotesData";
    //获取未读信息数量
    public static final String GetNotReadCount = "GetNotReadCount";
    //添加反馈信息
    public static final String AddFeedBack = "AddFeedBack";
    //将消息改为已读
    public static final String UpdateRead = "UpdateRead";
    //获取反馈数据
    public static final String GetFeedBackList = "GetFeedBackList";
    //更新反馈信息
    public static final String UpdateFeedBackInfo = "UpdateFeedBackInfo";
    //获取反馈信息详情
    public static final String GetFeedBackInfo = "GetFeedBackInfo";


    //文件上传
    public static final String UploadPic = "UploadPic";


    //Skill
    //获取销售技巧列表/技巧回复/总数量
    public static final String GetSalesTipsPageList = "GetSalesTipsPageList";
    //提交技巧回复信息
    public static final String AddSalesTipsReturn = "AddSalesTipsReturn";

    //更新点赞或查看记录
    public static final String UpdateLookCount = "UpdateLookCount";
    //更新点赞
    public static final String UpdateGoodCount = "UpdateGoodCount";
    //更新浏览数量或者点赞数量
    public static final String UpdateClickOrGoodCount = "UpdateClickOrGoodCount";
    //家长和老师公用接口
    public static final String SalesTipsUpdateClickOrGoodCount = "UpdateClickOrGoodCount";


    //Teacher
    //获取当前会员卡课程信息(老师评价公用接口)
    public static final String GetMemberCourse = "GetMemberCourse";
    //更改用户信息
    public static final String SetUserInfo = "SetUserInfo";
    //老师登录--获取课程列表
    public static final String GetClassList = "GetClassList";
    //老师班级动态
    public static final String GetClassPhotoData = "GetClassPhotoData";
    //发表列表
    public static final String GetClassPhotoList = "GetClassPhotoList";
    //公用
    public static final String AddCommentReply = "AddCommentReply";
    //根据专员待办事项列表
    public static final String GetDoMemberData = "GetDoMemberData";
    //课程评分信息
    public static final String GetTermList = "GetTermList";
    //获取请假类型
    public static final String GetLeaveType = "GetLeaveType";
    //每日晨检列表数据
    public static final String GetMemberMorningCheck = "GetMemberMorningCheck";
    //批量签到
    public static final String BatchSignIn = "BatchSignIn";
    //每日晨检点击查询
    public static final String JudgeMorningCheckCount = "JudgeMorningCheckCount";
    //此刻到校共...人
    public static final String AddMorningCheckCount = "AddMorningCheckCount";
    //每日晨检登记
    public static final String AddMemberMorningCheck = "AddMemberMorningCheck";
    //刷卡签到
    public static final String CardSign = "CardSign";
    //班级话题
    public static final String GetBBSNoteList = "GetBBSNoteList";
    //添加话题
    public static final String AddBBSNoteInfo = "AddBBSNoteInfo";
    //话题详情或添加回复
    public static final String GetBBSInfo = "GetBBSInfo";
    //添加话题评论
    public static final String AddBBSNoteReturn = "AddBBSNoteReturn";
    //获取会员类型
    public static final String GetMemberType = "GetMemberType";
    //老师获取学员考勤记录
    public static final String GetMemberTypeString = "GetMemberTypeString";
    //删除话题
    public static final String DeteleBBSNote = "DeteleBBSNote";
    //删除评论
    public static final String DeteleBBSReturn = "DeteleBBSReturn";
    //全部设为已读
    public static final String IsRead = "IsRead";


    //教务管理数据调用
    //教务数据主视图
    public static final String GetNewsList = "GetNewsList";
    //更新主页已读未读
    public static final String UpdateNewRead = "UpdateNewRead";


}
