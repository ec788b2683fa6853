package com.zenvofen.mine;

import com.entity.mine.Student;

import java.util.List;

/**
 * 我的页面
 */
public interface MineView {

    //我的学生列表
    void reqMineStudentList(List<Student> lstStudens);

    //请求失败
    void reqFaild(String message);

    //请求成功
    void reqSuccess(String message);
}
