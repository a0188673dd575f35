package com.lorvenix.eduteacher.bean;

/**
 * @category 菜单
 *
 */
public class Menu   {

	// 图标
	private String MenuIco;
	// 图标颜色
	private String IcoColor;
	// 按钮名称
	private String MenuName;
	// 按钮key
	private String MenuKey;
	// 是否显示
	private int DoStatus;
	// 应用菜单类型
	private int AppMenuType;
	// 菜单编号
	private String MenuGuid;
	// 菜单展示位置
	private int MenuLocation;
	// 菜单排序
	private int SortID;
	// 菜单类型
	private int MenuType;

	/**
	 * 获取图标
	 * 
	 * @return
	 */
	public String getMenuIco() {
		return MenuIco;
	}

	/**
	 * 设置图标
	 * 
	 * @param menuIco
	 *            图标
	 */
	public void setMenuIco(String menuIco) {
		this.MenuIco = menuIco;
	}

	/**
	 * 获取图标颜色
	 * 
	 * @return
	 */
	public String getIcoColor() {
		return IcoColor;
	}

	/**
	 * 设置图标颜色
	 * 
	 * @param IcoColor
	 *            图标颜色
	 */
	public void setIcoColor(String IcoColor) {
		this.IcoColor = IcoColor;
	}

	/**
	 * 获取按钮名称
	 * 
	 * @return
	 */
	public String getMenuName() {
		return MenuName;
	}

	/**
	 * 设置按钮名称
	 * 
	 * @param menuName
	 *            按钮名称
	 */
	public void setMenuName(String menuName) {
		this.MenuName = menuName;
	}

	/**
	 * 获取按钮key
	 * 
	 * @return
	 */
	public String getMenuKey() {
		return MenuKey;
	}

	/**
	 * 设置按钮key
	 * 
	 * @param menuKey
	 *            按钮key
	 */
	public void setMenuKey(String menuKey) {
		this.MenuKey = menuKey;
	}

	/**
	 * 获取是否显示
	 * 
	 * @return
	 */
	public int getDoStatus() {
		return DoStatus;
	}

	/**
	 * 设置是否显示
	 * 
	 * @param doStatus
	 *            是否显示
	 */
	public void setDoStatus(int doStatus) {
		this.DoStatus = doStatus;
	}

	/**
	 * 获取应用菜单类型
	 * 
	 * @return
	 */
	public int getAppMenuType() {
		return AppMenuType;
	}

	/**
	 * 设置应用菜单类型
	 * 
	 * @param appMenuType
	 *            应用菜单类型
	 */
	public void setAppMenuType(int appMenuType) {
		this.AppMenuType = appMenuType;
	}

	/**
	 * 获取菜单编号
	 * 
	 * @return
	 */
	public String getMenuGuid() {
		return MenuGuid;
	}

	/**
	 * 设置菜单编号
	 * 
	 * @param menuGuid
	 *            菜单编号
	 */
	public void setMenuGuid(String menuGuid) {
		this.MenuGuid = menuGuid;
	}

	/**
	 * 获取菜单展示位置
	 * 
	 * @return
	 */
	public int getMenuLocation() {
		return MenuLocation;
	}

	/**
	 * 设置菜单展示位置
	 * 
	 * @param menuLocation
	 *            菜单展示位置
	 */
	public void setMenuLocation(int menuLocation) {
		this.MenuLocation = menuLocation;
	}

	/**
	 * 获取菜单排序
	 * 
	 * @return
	 */
	public int getSortID() {
		return SortID;
	}

	/**
	 * 设置菜单排序
	 * 
	 * @param sortID
	 *            菜单排序
	 */
	public void setSortID(int sortID) {
		this.SortID = sortID;
	}

	/**
	 * 获取菜单类型
	 * 
	 * @return
	 */
	public int getMenuType() {
		return MenuType;
	}

	/**
	 * 设置菜单类型
	 * 
	 * @param menuType
	 *            菜单类型
	 */
	public void setMenuType(int menuType) {
		this.MenuType = menuType;
	}
}
