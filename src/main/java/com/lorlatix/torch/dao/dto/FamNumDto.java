/*
 * Carries one child's famnum row between FamNumDao and the screens: childId keys the row, and the
 * sixteen strings pair up as number and family name, slot one to eight. It holds no logic; every
 * getter and setter reads or writes one field as is.
 */
package com.lorlatix.torch.dao.dto;

/**
 * One row of the famnum table: a child's eight family numbers, each with the family member's name.
 */
public class FamNumDto {
	/**
	 * Matches the childid column; FamNumDao queries and updates by it, and it stays 0 until set.
	 */
	private int childId;
	/**
	 * Numbers are kept as text exactly as stored; slot N's number goes with familyN, and FamNumDao
	 * maps numberOne to column numberone and so on.
	 */
	private String numberOne;
	/**
	 * The name shown for numberOne; null until set, and a null written through
	 * FamNumDao.updateFamNum clears the column.
	 */
	private String familyOne;
	private String numberTwo;
	private String familyTwo;
	private String numberThree;
	private String familyThree;
	private String numberFour;
	private String familyFour;
	private String numberFive;
	private String familyFive;
	private String numberSix;
	private String familySix;
	private String numberSeven;
	private String familySeven;
	/**
	 * A ninth pair would need new fields here and matching reads and puts in FamNumDao.queryFamId
	 * and values.
	 */
	private String numberEight;
	private String familyEight;

	public int getChildId() {
		return childId;
	}

	/**
	 * FamNumDao.queryFamId sets this from its argument rather than from the cursor.
	 */
	public void setChildId(int childId) {
		this.childId = childId;
	}

	public String getNumberOne() {
		return numberOne;
	}

	public void setNumberOne(String numberOne) {
		this.numberOne = numberOne;
	}

	public String getFamilyOne() {
		return familyOne;
	}

	public void setFamilyOne(String familyOne) {
		this.familyOne = familyOne;
	}

	public String getNumberTwo() {
		return numberTwo;
	}

	public void setNumberTwo(String numberTwo) {
		this.numberTwo = numberTwo;
	}

	public String getFamilyTwo() {
		return familyTwo;
	}

	public void setFamilyTwo(String familyTwo) {
		this.familyTwo = familyTwo;
	}

	public String getNumberThree() {
		return numberThree;
	}

	public void setNumberThree(String numberThree) {
		this.numberThree = numberThree;
	}

	public String getFamilyThree() {
		return familyThree;
	}

	public void setFamilyThree(String familyThree) {
		this.familyThree = familyThree;
	}

	public String getNumberFour() {
		return numberFour;
	}

	public void setNumberFour(String numberFour) {
		this.numberFour = numberFour;
	}

	public String getFamilyFour() {
		return familyFour;
	}

	public void setFamilyFour(String familyFour) {
		this.familyFour = familyFour;
	}

	public String getNumberFive() {
		return numberFive;
	}

	public void setNumberFive(String numberFive) {
		this.numberFive = numberFive;
	}

	public String getFamilyFive() {
		return familyFive;
	}

	public void setFamilyFive(String familyFive) {
		this.familyFive = familyFive;
	}

	public String getNumberSix() {
		return numberSix;
	}

	public void setNumberSix(String numberSix) {
		this.numberSix = numberSix;
	}

	public String getFamilySix() {
		return familySix;
	}

	public void setFamilySix(String familySix) {
		this.familySix = familySix;
	}

	public String getNumberSeven() {
		return numberSeven;
	}

	public void setNumberSeven(String numberSeven) {
		this.numberSeven = numberSeven;
	}

	public String getFamilySeven() {
		return familySeven;
	}

	public void setFamilySeven(String familySeven) {
		this.familySeven = familySeven;
	}

	public String getNumberEight() {
		return numberEight;
	}

	public void setNumberEight(String numberEight) {
		this.numberEight = numberEight;
	}

	public String getFamilyEight() {
		return familyEight;
	}

	public void setFamilyEight(String familyEight) {
		this.familyEight = familyEight;
	}
}
