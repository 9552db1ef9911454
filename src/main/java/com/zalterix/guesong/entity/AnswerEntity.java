/*
 * Carries the result of answering one question (correctness, the correct answer, score gained,
 * counts and totals, remaining revivals and whether a personal best was set) and can be passed
 * through a Parcel. writeToParcel and the Parcel constructor must keep the same field order, and
 * the two String getters return an empty string instead of null.
 */
package com.zalterix.guesong.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerEntity implements Parcelable {
  // 回答判断正确 或者 错误
  private boolean isRight;
  // 回答错误时候提示正确答案
  private String rightAnswer;

  private String addScore;

  private int errorCount;
  // 总积分
  private int totalScore;
  // 正确个数
  private int rightCount;
  // 题目分类
  private int classType;
  // 复活次数
  private int surplusResurrectionTimes;
  // 刷新个人记录
  private boolean isBest;

  public AnswerEntity() {}
  /**
   * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a field
   * in one place without the other shifts every later value. Booleans travel as a single byte, and
   * any nonzero value reads as true.
   */
  protected AnswerEntity(Parcel in) {
    isRight = in.readByte() != 0;
    rightAnswer = in.readString();
    addScore = in.readString();
    errorCount = in.readInt();
    totalScore = in.readInt();
    rightCount = in.readInt();
    classType = in.readInt();
    surplusResurrectionTimes = in.readInt();
    isBest = in.readByte() != 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte((byte) (isRight ? 1 : 0));
    dest.writeString(rightAnswer);
    dest.writeString(addScore);
    dest.writeInt(errorCount);
    dest.writeInt(totalScore);
    dest.writeInt(rightCount);
    dest.writeInt(classType);
    dest.writeInt(surplusResurrectionTimes);
    dest.writeByte((byte) (isBest ? 1 : 0));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The Android framework uses this to rebuild instances from a Parcel and to allocate typed
   * arrays.
   */
  public static final Creator<AnswerEntity> CREATOR = new Creator<AnswerEntity>() {
    @Override
    public AnswerEntity createFromParcel(Parcel in) {
      return new AnswerEntity(in);
    }

    @Override
    public AnswerEntity[] newArray(int size) {
      return new AnswerEntity[size];
    }
  };

  public boolean isRight() {
    return isRight;
  }

  public void setRight(boolean right) {
    isRight = right;
  }

  /**
   * A missing answer reads back as "" so callers can display or concatenate it without a null
   * check; getAddScore follows the same rule.
   */
  public String getRightAnswer() {
    if (rightAnswer == null) {
      return "";
    }
    return rightAnswer;
  }

  public void setRightAnswer(String rightAnswer) {
    this.rightAnswer = rightAnswer;
  }

  public String getAddScore() {
    if (addScore == null) {
      return "";
    }
    return addScore;
  }

  public void setAddScore(String addScore) {
    this.addScore = addScore;
  }

  public int getTotalScore() {
    return totalScore;
  }

  public void setTotalScore(int totalScore) {
    this.totalScore = totalScore;
  }

  public int getRightCount() {
    return rightCount;
  }

  public void setRightCount(int rightCount) {
    this.rightCount = rightCount;
  }

  public int getClassType() {
    return classType;
  }

  public void setClassType(int classType) {
    this.classType = classType;
  }

  public int getSurplusResurrectionTimes() {
    return surplusResurrectionTimes;
  }

  public void setSurplusResurrectionTimes(int surplusResurrectionTimes) {
    this.surplusResurrectionTimes = surplusResurrectionTimes;
  }

  public boolean isBest() {
    return isBest;
  }

  public void setBest(boolean best) {
    isBest = best;
  }

  public int getErrorCount() {
    return errorCount;
  }

  public void setErrorCount(int errorCount) {
    this.errorCount = errorCount;
  }
}
