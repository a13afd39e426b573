/*
 * Holds the fixed lookup data for a park map. It pairs Chinese names of areas, rides, shows and
 * eateries with int ids, and a static HashMap maps each name to its id. It also keeps a list of
 * XYBean points per area, each built from two floats, and per-area int arrays of Android drawable
 * and string resource ids. Nothing here is computed: two static blocks fill the map and the lists
 * once, when the class is first used, after the field initialisers written above each block have
 * run. Within each area the point lists and resource arrays are parallel by index, while the map's
 * ids follow their own numbering and do not equal list positions.
 */
package com.vallato.discoverykingdom.common;

import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.bean.XYBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every member is static and most are public and not final, so all callers read, and can change,
 * one shared copy of the map, lists and arrays; there is no instance state.
 */
public class MapHash {
	
	/************************************************ ROOT START **************************************************************************************/
	public final static String USA_STREET = "美国大街";							// 0
	public final static String WEDDING_HALL = "婚礼殿堂";						// 1
	public final static String RESORT_HOTEL = "度假酒店";						// 2
	public final static String KNIGHT_CASTLE = "传奇城堡";						// 3
	public final static String CRAZY_TOWN = "疯狂小镇";							// 4
	public final static String ENCHANTED_FOREST = "魔法森林";					// 5
	public final static String METAL_FACTORY = "金属工厂";						// 6
	public final static String MYSTERIOUS_DESERT = "神秘沙漠";					// 7
	/**
	 * Hotel and wedding entries mix display labels with plain ASCII keys such as HOTEL_IMAGE and
	 * MERRY_IMAGE; all of them are still hashmap keys, so their ids come from the 2001–2004 and
	 * 1001–1005 blocks below rather than the 0–7 area range.
	 */
	public final static String HOTEL_BTN01 ="客房实景";                                                             
	public final static String HOTEL_BTN02 = "在线预订";                                                            
	public final static String HOTEL_BTN03 ="订房热线:87901666";                                                    
	/**
	 * Keys are matched by exact String equality in hashmap, so the lowercase text of these ASCII
	 * keys must match exactly for a lookup to succeed.
	 */
	public final static String HOTEL_IMAGE ="hotel_image";                                                          
	public final static String MERRY_BTN01 ="专属定制";                                                             
	public final static String MERRY_BTN02 ="价格表";                                                               
	public final static String MERRY_BTN03 ="幸福专线:87900925";                                                    
	public final static String MERRY_title ="merry_title";                                                          
	public final static String MERRY_IMAGE ="merry_image";             
	
	/**
	 * Area ids 0–7, each stored in hashmap as the value for the String constant of the same name
	 * without the trailing underscore; this order is not the order of xybean_list, bitmap_array or
	 * title_array, where the forest sits at position 1 while ENCHANTED_FOREST_ is 5.
	 */
	public final static int USA_STREET_ = 0;
	public final static int WEDDING_HALL_ = 1;
	public final static int RESORT_HOTEL_ = 2;
	public final static int KNIGHT_CASTLE_ = 3;
	public final static int CRAZY_TOWN_ = 4;	
	public final static int ENCHANTED_FOREST_ = 5;
	public final static int METAL_FACTORY_ = 6;
	public final static int MYSTERIOUS_DESERT_ = 7;
	/**
	 * Hotel ids use the 2000s and wedding ids the 1000s, away from the area, attraction and dining
	 * ranges; checked across the whole class, no two id constants share a value.
	 */
	public final static int HOTEL_BTN01_ = 2001;
	public final static int HOTEL_BTN02_ = 2002;
	public final static int HOTEL_BTN03_ = 2003;
	public final static int HOTEL_IMAGE_ = 2004;
	public final static int MERRY_BTN01_ = 1001;
	public final static int MERRY_BTN02_ = 1002;
	public final static int MERRY_BTN03_ = 1003;
	public final static int MERRY_title_ = 1004;
	public final static int MERRY_IMAGE_ = 1005;
	
	/************************************************ ROOT END **************************************************************************************/
	/************************************************ FOREST START **********************************************************************************/

	// 体验区 设备区
	public final static String FOREST_AMAZON = "亚马逊探险";					// 8
	public final static String FOREST_TIANXUANDILIAN = "天旋地恋";		// 9
	public final static String FOREST_ELVESTRIP = "精灵之旅";				// 10
	public final static String FOREST_TREEHOUSE = "树顶之家";				// 11
	public final static String FOREST_INDIAN = "太阳祭传说";				// 12
	public final static String FOREST_VULTURE = "秃鹰";						// 13
	public final static String FOREST_MANEATING = "食人草";					// 14
	public final static String FOREST_SAMBA = "桑巴气球";					// 15
	
	/**
	 * Forest attraction ids continue straight on from the area ids at 8–15; attraction ids then
	 * run on through the other areas up to 43, with FACTORY_4D_ as the one value outside that run.
	 */
	public final static int FOREST_AMAZON_ = 8;
	public final static int FOREST_TIANXUANDILIAN_ = 9;
	public final static int FOREST_ELVESTRIP_ = 10;
	public final static int FOREST_TREEHOUSE_ = 11;
	public final static int FOREST_INDIAN_ = 12;
	public final static int FOREST_VULTURE_ = 13;
	public final static int FOREST_MANEATING_ = 14;
	public final static int FOREST_SAMBA_ = 15;
	
	// 体验区 就餐区      
	public final static String FOREST_BEAR = "小熊冰点";
	public final static String FOREST_RAIN = "雨林餐厅";
	public final static String FOREST_COOL = "酷乐烤味";
	public final static String FOREST_SPIRIT = "精灵小食";
	public final static String FOREST_TEE = "青蛙奶茶站";
	public final static String FOREST_BOOTH = "乐乐车亭";
	public final static String FOREST_FRUIT = "森林鲜果棚";
	
	/**
	 * Dining ids use a separate range from 100: forest 100–106, factory 107–108, desert 109–112,
	 * town 113–117 and fall 118–123, so the blocks are not numbered in the order they appear in
	 * the file.
	 */
	public final static int FOREST_BEAR_ = 100;
	public final static int FOREST_RAIN_= 101;										
	public final static int FOREST_COOL_= 102;
	public final static int FOREST_SPIRIT_= 103;										
	public final static int FOREST_TEE_= 104;
	public final static int FOREST_BOOTH_= 105;									
	public final static int FOREST_FRUIT_= 106;
	
	/************************************************ FOREST END **********************************************************************************/

	/************************************************ FACTORY START *******************************************************************************/
	
	// 体验区 设备区
	public final static String FACTORY_SPACE = "太空梭";
	public final static String FACTORY_STAR = "星际旅行";
	public final static String FACTORY_GEAR = "疯狂齿轮";
	public final static String FACTORY_COBRA = "疯狂眼镜蛇";
	public final static String FACTORY_4D = "4D影院";
	
	/**
	 * Factory rides take 16–19, right after the forest's 15, and the desert block starts at 20.
	 */
	public final static int FACTORY_SPACE_ = 16;
	public final static int FACTORY_STAR_ = 17;
	public final static int FACTORY_GEAR_ = 18;
	public final static int FACTORY_COBRA_ = 19;
	/**
	 * 529 stands apart from the consecutive attraction ids; the next number in the factory run,
	 * 20, is already held by DESERT_CHILD_.
	 */
	public final static int FACTORY_4D_ = 529;
	
	// 体验区 就餐区	
	public final static String FACTORY_HAMBURGER = "铁胃汉堡店";
	public final static String FACTORY_DEPORT = "能量补给站";

	/**
	 * Factory dining ids 107–108 follow the forest's 100–106.
	 */
	public final static int FACTORY_HAMBURGER_ = 107;
	public final static int FACTORY_DEPORT_ = 108;
	
	/************************************************ FACTORY END *********************************************************************************/

	/************************************************ DESERT START ********************************************************************************/
	
	// 体验区 设备区
	public final static String DESERT_CHILD = "儿童爬山车";
	public final static String DESERT_CORSAIR = "海盗船";
	public final static String DESERT_STORM = "沙漠风暴";
	public final static String DESERT_SAHARA = "穿越沙哈拉";
	public final static String DESERT_HORSE = "水上骑兵";
	
	/**
	 * Desert rides 20–24 pick up the attraction run after FACTORY_COBRA_ at 19.
	 */
	public final static int DESERT_CHILD_ = 20;
	public final static int DESERT_CORSAIR_ = 21;
	public final static int DESERT_STORM_ = 22;
	public final static int DESERT_SAHARA_ = 23;
	public final static int DESERT_HORSE_ = 24;
	
	// 体验区 表演区	
	public final static String DESERT_HOT = "热情沙漠";
	public final static String DESERT_MIRAGE = "百变侠";
	
	/**
	 * Desert shows take the next attraction ids, 25 and 26, so the id numbering does not separate
	 * shows from rides; the tag arrays below carry that distinction.
	 */
	public final static int DESERT_HOT_ = 25;
	public final static int DESERT_MIRAGE_ = 26;
	
	// 体验区 就餐区 
	public final static String DESERT_TEEBAR = "海盗茶吧";
	public final static String DESERT_CAMEL = "金骆驼美食";
	public final static String DESERT_BBQ = "BBQ";
	public final static String DESERT_ALADDIN ="阿拉丁休闲吧";
	
	/**
	 * Desert dining 109–112, right after the factory's 108.
	 */
	public final static int DESERT_TEEBAR_ = 109;
	public final static int DESERT_CAMEL_ = 110;
	public final static int DESERT_BBQ_ = 111;
	public final static int DESERT_ALADDIN_ = 112;
	
	/************************************************ DESERT END **********************************************************************************/

	/************************************************ FALL START **********************************************************************************/

	// 体验区 设备区
	public final static String FALL_BROOM = "飞行扫把";
	public final static String FALL_TRAIN = "童话小火车";
	public final static String FALL_ZERO = "零度空间";
	public final static String FALL_KNIGHT = "魔法骑士";
	public final static String FALL_DRAGON = "飞龙在天";
	public final static String FALL_CASTLE = "酷乐城堡";
	
	/**
	 * Fall rides 27–32, continuing from DESERT_MIRAGE_ at 26.
	 */
	public final static int FALL_BROOM_ = 27;
	public final static int FALL_TRAIN_ = 28;
	public final static int FALL_ZERO_ = 29;
	public final static int FALL_KNIGHT_ = 30;
	public final static int FALL_DRAGON_ = 31;
	public final static int FALL_CASTLE_ = 32;
	
	// 体验区 表演区	
	public final static String FALL_CARNIVAL = "嘉年华";
	public final static String FALL_JOCKS = "HAPPY BAND";
	
	/**
	 * Fall shows take 33 and 34 in the shared attraction run.
	 */
	public final static int FALL_CARNIVAL_ = 33;
	public final static int FALL_JOCKS_ = 34;
	
	// 体验区 就餐区 
	public final static String FALL_ANNYBAR = "安妮音乐吧";
	public final static String FALL_QISHIDINING = "骑士餐厅";
	public final static String FALL_REVELRY = "狂欢营地";
	public final static String FALL_QUEEN = "皇家烤食";
	public final static String FALL_SUGERCAKE = "集市糖饼店";
	public final static String FALL_JK = "JK小吃";
	
	/**
	 * Fall dining 118–123 comes after the town's 113–117, even though the fall block is written
	 * first.
	 */
	public final static int FALL_ANNYBAR_ = 118;
	public final static int FALL_QISHIDINING_ = 119;
	public final static int FALL_REVELRY_ = 120;
	public final static int FALL_QUEEN_ = 121;
	public final static int FALL_SUGERCAKE_ = 122;
	public final static int FALL_JK_ = 123;

	/************************************************ FALL END ************************************************************************************/

	/************************************************ TOWN START **********************************************************************************/

	// 体验区 设备区
	public final static String TOWN_OVERTURN = "翻江倒海";
	public final static String TOWN_IMPACT = "水上大冲撞";
	public final static String TOWN_HAPPY = "快乐达达";
	public final static String TOWN_BARGE = "横冲直撞";
	public final static String TOWN_PAOPAO = "泡泡球工厂";
	public final static String TOWN_STATION = "宇宙空间站";
	
	/**
	 * Town rides 35–40 continue after FALL_JOCKS_ at 34.
	 */
	public final static int TOWN_OVERTURN_ = 35;
	public final static int TOWN_IMPACT_ = 36;
	public final static int TOWN_HAPPY_ = 37;
	public final static int TOWN_BARGE_ = 38;
	public final static int TOWN_PAOPAO_ = 39;
	public final static int TOWN_STATION_ = 40;
	
	// 体验区 剧场区	
	public final static String TOWN_THEATER = "蒙面大盗";
	public final static String TOWN_DISCOVERY = "发现王国";
	public final static String TOWN_STAGE = "水上舞台";
	
	/**
	 * Town theatre ids 41–43 close the consecutive attraction run, so 43 is its highest value.
	 */
	public final static int TOWN_THEATER_ = 41;
	public final static int TOWN_DISCOVERY_ = 42;
	public final static int TOWN_STAGE_ = 43;
	// 体验区 就餐区 
	public final static String TOWN_BEIBEI = "贝贝冰点";
	public final static String TOWN_QQ = "QQ爆米花";
	public final static String TOWN_TOWN = "小镇餐厅";
	public final static String TOWN_J = "J小丸子";
	public final static String TOWN_CANDY = "小镇糖果店";
	
	/**
	 * Town dining 113–117 fills the range between the desert's 112 and the fall's 118.
	 */
	public final static int TOWN_BEIBEI_ = 113;
	public final static int TOWN_QQ_ = 114;
	public final static int TOWN_TOWN_ = 115;
	public final static int TOWN_J_ = 116;
	public final static int TOWN_CANDY_ = 117;
	/************************************************ TOWN END **********************************************************************************/
	
	/************************************************ 痛异动态数组 START ***************************************************************************/
	
	public static HashMap<String, Integer> hashmap = new HashMap<String, Integer>();
	
	static{
		/************************************************ hotel & merry START ***************************************************************************/
		hashmap.put(HOTEL_BTN01, HOTEL_BTN01_);
		// Each put stores one name constant with its id; this block runs once during class
		// initialisation and relies on the hashmap field initialiser above, which Java runs first
		// because it comes earlier in the file. For a name never put here get returns null, and
		// unboxing that straight into an int throws NullPointerException; if two constants ever
		// held the same text, the later put would replace the earlier id.
		hashmap.put(HOTEL_BTN02, HOTEL_BTN02_);
		hashmap.put(HOTEL_BTN03, HOTEL_BTN03_);
		hashmap.put(HOTEL_IMAGE, HOTEL_IMAGE_);
		hashmap.put(MERRY_BTN01, MERRY_BTN01_);
		hashmap.put(MERRY_BTN02, MERRY_BTN02_);
		hashmap.put(MERRY_BTN03, MERRY_BTN03_);
		hashmap.put(MERRY_title, MERRY_title_);
		hashmap.put(MERRY_IMAGE, MERRY_IMAGE_);
		/************************************************ hotel & merry END ***************************************************************************/
		/************************************************ ROOT START ***************************************************************************/
		hashmap.put(USA_STREET, USA_STREET_);
		// The eight area names map to 0–7; every key in this map is distinct, so the order of the
		// puts does not change any lookup.
		hashmap.put(WEDDING_HALL, WEDDING_HALL_);
		hashmap.put(RESORT_HOTEL, RESORT_HOTEL_);
		hashmap.put(KNIGHT_CASTLE, KNIGHT_CASTLE_);
		hashmap.put(CRAZY_TOWN, CRAZY_TOWN_);
		hashmap.put(ENCHANTED_FOREST, ENCHANTED_FOREST_);
		hashmap.put(METAL_FACTORY, METAL_FACTORY_);
		hashmap.put(MYSTERIOUS_DESERT, MYSTERIOUS_DESERT_);
		/************************************************ ROOT END ***************************************************************************/
		/************************************************ FOREST START ***************************************************************************/
		hashmap.put(FOREST_AMAZON, FOREST_AMAZON_);
		// Forest rides and eateries together: fifteen entries with ids 8–15 and 100–106.
		hashmap.put(FOREST_TIANXUANDILIAN, FOREST_TIANXUANDILIAN_);
		hashmap.put(FOREST_ELVESTRIP, FOREST_ELVESTRIP_);
		hashmap.put(FOREST_TREEHOUSE, FOREST_TREEHOUSE_);
		hashmap.put(FOREST_INDIAN, FOREST_INDIAN_);
		hashmap.put(FOREST_VULTURE, FOREST_VULTURE_);
		hashmap.put(FOREST_MANEATING, FOREST_MANEATING_);
		hashmap.put(FOREST_SAMBA, FOREST_SAMBA_);
		hashmap.put(FOREST_BEAR, FOREST_BEAR_);
		hashmap.put(FOREST_RAIN, FOREST_RAIN_);
		hashmap.put(FOREST_COOL, FOREST_COOL_);
		hashmap.put(FOREST_SPIRIT, FOREST_SPIRIT_);
		hashmap.put(FOREST_TEE, FOREST_TEE_);
		hashmap.put(FOREST_BOOTH, FOREST_BOOTH_);
		hashmap.put(FOREST_FRUIT, FOREST_FRUIT_);
		/************************************************ FOREST END ***************************************************************************/
		/************************************************ FACTORY START ***************************************************************************/
		hashmap.put(FACTORY_SPACE, FACTORY_SPACE_);
		// Factory: seven entries, FACTORY_4D_ among them at 529.
		hashmap.put(FACTORY_STAR, FACTORY_STAR_);
		hashmap.put(FACTORY_GEAR, FACTORY_GEAR_);
		hashmap.put(FACTORY_COBRA, FACTORY_COBRA_);
		hashmap.put(FACTORY_4D, FACTORY_4D_);
		hashmap.put(FACTORY_HAMBURGER, FACTORY_HAMBURGER_);
		hashmap.put(FACTORY_DEPORT, FACTORY_DEPORT_);
		/************************************************ FACTORY END ***************************************************************************/
		/************************************************ DESERT START ***************************************************************************/
		hashmap.put(DESERT_CHILD, DESERT_CHILD_);
		// Desert: eleven entries covering rides, shows and dining.
		hashmap.put(DESERT_CORSAIR, DESERT_CORSAIR_);
		hashmap.put(DESERT_STORM, DESERT_STORM_);
		hashmap.put(DESERT_SAHARA, DESERT_SAHARA_);
		hashmap.put(DESERT_HORSE, DESERT_HORSE_);
		hashmap.put(DESERT_HOT, DESERT_HOT_);
		hashmap.put(DESERT_MIRAGE, DESERT_MIRAGE_);
		hashmap.put(DESERT_TEEBAR, DESERT_TEEBAR_);
		hashmap.put(DESERT_CAMEL, DESERT_CAMEL_);
		hashmap.put(DESERT_BBQ, DESERT_BBQ_);
		hashmap.put(DESERT_ALADDIN, DESERT_ALADDIN_);
		/************************************************ DESERT END ***************************************************************************/
		/************************************************ FALL START ***************************************************************************/
		hashmap.put(FALL_BROOM, FALL_BROOM_);
		// Fall: fourteen entries covering rides, shows and dining.
		hashmap.put(FALL_TRAIN, FALL_TRAIN_);
		hashmap.put(FALL_ZERO, FALL_ZERO_);
		hashmap.put(FALL_KNIGHT, FALL_KNIGHT_);
		hashmap.put(FALL_DRAGON, FALL_DRAGON_);
		hashmap.put(FALL_CASTLE, FALL_CASTLE_);
		hashmap.put(FALL_CARNIVAL, FALL_CARNIVAL_);
		hashmap.put(FALL_JOCKS, FALL_JOCKS_);
		hashmap.put(FALL_ANNYBAR, FALL_ANNYBAR_);
		hashmap.put(FALL_QISHIDINING, FALL_QISHIDINING_);
		hashmap.put(FALL_REVELRY, FALL_REVELRY_);
		hashmap.put(FALL_QUEEN, FALL_QUEEN_);
		hashmap.put(FALL_SUGERCAKE, FALL_SUGERCAKE_);
		hashmap.put(FALL_JK, FALL_JK_);
		/************************************************ FALL END ***************************************************************************/
		/************************************************ TOWN START ***************************************************************************/
		hashmap.put(TOWN_OVERTURN, TOWN_OVERTURN_);
		// Town: fourteen entries; after this group the map holds 78 keys, one for every String
		// constant in the class.
		hashmap.put(TOWN_IMPACT, TOWN_IMPACT_);
		hashmap.put(TOWN_HAPPY, TOWN_HAPPY_);
		hashmap.put(TOWN_BARGE, TOWN_BARGE_);
		hashmap.put(TOWN_PAOPAO, TOWN_PAOPAO_);
		hashmap.put(TOWN_STATION, TOWN_STATION_);
		hashmap.put(TOWN_THEATER, TOWN_THEATER_);
		hashmap.put(TOWN_DISCOVERY, TOWN_DISCOVERY_);
		hashmap.put(TOWN_STAGE, TOWN_STAGE_);
		hashmap.put(TOWN_BEIBEI, TOWN_BEIBEI_);
		hashmap.put(TOWN_QQ, TOWN_QQ_);
		hashmap.put(TOWN_TOWN, TOWN_TOWN_);
		hashmap.put(TOWN_J, TOWN_J_);
		hashmap.put(TOWN_CANDY, TOWN_CANDY_);
		/************************************************ TOWN END ***************************************************************************/
	}
	/************************************************ 痛异动态数组end ***************************************************************************/
	
	public static ArrayList<XYBean> xybean_list;
	/**
	 * These lists, like xybean_list above, are declared without a value and are created and filled
	 * in the static block below, which runs during class initialisation before any other class can
	 * read them.
	 */
	public static ArrayList<XYBean> xybean_forest_list;
	public static ArrayList<XYBean> xybean_factory_list;
	public static ArrayList<XYBean> xybean_desert_list;
	public static ArrayList<XYBean> xybean_fall_list;
	public static ArrayList<XYBean> xybean_town_list;
	
	/********初始化坐标 START ********/
	static{
		
		// xybean_list holds eight points in the order street, forest, factory, desert, fall, town,
		// wedding, hotel; bitmap_array and title_array list their resources in the same order, so
		// index i in all three refers to one area.
		xybean_list = new ArrayList<XYBean>();
		
		// Each XYBean is built from two float arguments; the values are fixed here and nothing in
		// this class derives or checks them.
		XYBean xy_street = new XYBean(2.1f, 3.6f);
		XYBean xy_forest = new XYBean(4.0f, 10.0f);
		XYBean xy_factory = new XYBean(1.95f, 12.5f);
		XYBean xy_desert = new XYBean(1.32f, 8.3f);
		XYBean xy_fall = new XYBean(3.9f, 5.9f);
		XYBean xy_town = new XYBean(1.25f, 4.9f);
		// The wedding and hotel points are appended after the six areas at indexes 6 and 7,
		// matching btn_merry_bg and map_merry, then btn_hotel_bg and map_hotel, at the ends of
		// bitmap_array and title_array.
		XYBean xy_merry = new XYBean(5.8f,3.4f);
		XYBean xy_hotel = new XYBean(1.23f,3.35f);
		
		xybean_list.add(xy_street);
		xybean_list.add(xy_forest);
		xybean_list.add(xy_factory);
		xybean_list.add(xy_desert);
		xybean_list.add(xy_fall);
		xybean_list.add(xy_town);
		xybean_list.add(xy_merry);
		xybean_list.add(xy_hotel);
		
		// The forest list takes the eight rides in the order of ids 8–15, then the seven eateries
		// in the order of ids 100–106; the list index is not the id, so xy_rain at index 9 lines
		// up with title forest_rain while FOREST_RAIN_ is 101.
		xybean_forest_list = new ArrayList<XYBean>();
		XYBean xy_amazon = new XYBean(3.5f,8.0f);
		XYBean xy_tianxuandilian = new XYBean(1.5f,10.5f);
		XYBean xy_trip = new XYBean(1.65f,4.9f);
		XYBean xy_treehouse = new XYBean(1.4f,6.0f);
		XYBean xy_india = new XYBean(2.1f,4.2f);
		XYBean xy_vartual = new XYBean(1.65f,4.2f);
		XYBean xy_maneating = new XYBean(3.0f,3.5f);
		XYBean xy_samba = new XYBean(2.0f,6.0f);
		
		XYBean xy_bear = new XYBean(2.0f,4.9f);
		XYBean xy_rain = new XYBean(2.4f,6.0f);
		XYBean xy_cool = new XYBean(2.0f,6.0f);
		XYBean xy_spirit = new XYBean(2.25f,7.0f);
		XYBean xy_tee = new XYBean(1.55f,4.2f);
		XYBean xy_booth = new XYBean(1.6f,3.7f);
		XYBean xy_fruit = new XYBean(1.6f,5.8f);
		
		// These adds fix indexes 0–7, which bitmap_forest_array, bitmap_forest_tag_array and
		// title_forest_array must follow; reordering one line here without the same change there
		// pairs a point with the wrong picture and name.
		xybean_forest_list.add(xy_amazon);
		xybean_forest_list.add(xy_tianxuandilian);
		xybean_forest_list.add(xy_trip);
		xybean_forest_list.add(xy_treehouse);
		xybean_forest_list.add(xy_india);
		xybean_forest_list.add(xy_vartual);
		xybean_forest_list.add(xy_maneating);
		xybean_forest_list.add(xy_samba);
		
		// The eateries take indexes 8–14, giving fifteen entries, the length of every forest
		// resource array.
		xybean_forest_list.add(xy_bear);
		xybean_forest_list.add(xy_rain);
		xybean_forest_list.add(xy_cool);
		xybean_forest_list.add(xy_spirit);
		xybean_forest_list.add(xy_tee);
		xybean_forest_list.add(xy_booth);
		xybean_forest_list.add(xy_fruit);
		
		// Factory has seven points: five rides at 0–4 and two eateries at 5–6.
		xybean_factory_list = new ArrayList<XYBean>();
		XYBean xy_space = new XYBean(4.1f,8.0f);
		XYBean xy_star = new XYBean(3.3f,3.7f);
		XYBean xy_gear = new XYBean(2.1f,3.7f);
		XYBean xy_cobra = new XYBean(1.55f,8.0f);
		XYBean xy_4d = new XYBean(1.6f,4.8f);
		XYBean xy_hamburger = new XYBean(2.8f,4.8f);
		XYBean xy_deport = new XYBean(4.1f,3.4f);
		
		// Order here matches title_factory_array, so index 4 is xy_4d (1.6f, 4.8f), drawn with
		// btn_factory_bg, tagged map_device_bg and titled factory_4D.
		xybean_factory_list.add(xy_space);
		xybean_factory_list.add(xy_star);
		xybean_factory_list.add(xy_gear);
		xybean_factory_list.add(xy_cobra);
		xybean_factory_list.add(xy_4d);
		xybean_factory_list.add(xy_hamburger);
		xybean_factory_list.add(xy_deport);
		
		// Desert points are grouped as five rides (0–4), two shows (5–6) and four eateries (7–10),
		// eleven in all.
		xybean_desert_list = new ArrayList<XYBean>();
		XYBean xy_child = new XYBean(2.05f,7.0f);
		XYBean xy_corsair = new XYBean(4.0f,3.6f);
		XYBean xy_storm = new XYBean(1.65f,4.8f);
		XYBean xy_sahara = new XYBean(1.8f,3.6f);
		XYBean xy_horse = new XYBean(3.5f,3.2f);
		
		XYBean xy_hot = new XYBean(1.65f,6.0f);
		XYBean xy_mirage = new XYBean(2.6f,6.0f);
		
		XYBean xy_teebar = new XYBean(3.35f,3.35f);
		XYBean xy_camel = new XYBean(1.9f,6.5f);
		XYBean xy_bbq = new XYBean(2.5f,3.6f);
		XYBean xy_aladdin = new XYBean(1.9f, 8.5f);
		
		// Worked case: index 5 is xy_hot (1.65f, 6.0f); bitmap_desert_array[5] is btn_forest_bg,
		// bitmap_desert_tag_array[5] is map_perform_bg and title_desert_array[5] is desert_hot.
		xybean_desert_list.add(xy_child);
		xybean_desert_list.add(xy_corsair);
		xybean_desert_list.add(xy_storm);
		xybean_desert_list.add(xy_sahara);
		xybean_desert_list.add(xy_horse);
		
		xybean_desert_list.add(xy_hot);
		xybean_desert_list.add(xy_mirage);
		
		xybean_desert_list.add(xy_teebar);
		xybean_desert_list.add(xy_camel);
		xybean_desert_list.add(xy_bbq);
		xybean_desert_list.add(xy_aladdin);
		
		// Fall points: six rides (0–5), two shows (6–7) and six eateries (8–13), fourteen in all,
		// the length of each fall array.
		xybean_fall_list = new ArrayList<XYBean>();
		XYBean xy_broom = new XYBean(1.4f, 3.4f);
		XYBean xy_train = new XYBean(1.7f, 3.0f);
		XYBean xy_zero = new XYBean(2.1f,3.7f);
		XYBean xy_knight = new XYBean(2.7f,4.1f);
		XYBean xy_dragon = new XYBean(2.3f,7.0f);
		XYBean xy_castle = new XYBean(1.25f,4.1f);
		
		XYBean xy_carnival = new XYBean(2.3f,5.9f);
		XYBean xy_jocks = new XYBean(2.0f,5.4f);
		
		XYBean xy_annybar = new XYBean(2.1f,3.4f);
		XYBean xy_qishidining = new XYBean(2.3f,4.0f);
		XYBean xy_revelry = new XYBean(1.9f,4.4f);
		XYBean xy_queen = new XYBean(1.6f,4.3f);
		XYBean xy_sugercake = new XYBean(1.6f,4.8f);
		XYBean xy_jk = new XYBean(1.5f,8.0f);
		
		// Index 7 is xy_jocks (2.0f, 5.4f), which the fall arrays pair with btn_desert_bg,
		// map_perform_bg and fall_jocks.
		xybean_fall_list.add(xy_broom);
		xybean_fall_list.add(xy_train);
		xybean_fall_list.add(xy_zero);
		xybean_fall_list.add(xy_knight);
		xybean_fall_list.add(xy_dragon);
		xybean_fall_list.add(xy_castle);
		
		xybean_fall_list.add(xy_carnival);
		xybean_fall_list.add(xy_jocks);
		
		xybean_fall_list.add(xy_annybar);
		xybean_fall_list.add(xy_qishidining);
		xybean_fall_list.add(xy_revelry);
		xybean_fall_list.add(xy_queen);
		xybean_fall_list.add(xy_sugercake);
		xybean_fall_list.add(xy_jk);
		
		// Town points: six rides (0–5), three theatre entries (6–8) and five eateries (9–13).
		xybean_town_list = new ArrayList<XYBean>();
		XYBean xy_overturn = new XYBean(2.9f, 6.0f);
		XYBean xy_impact = new XYBean(1.65f, 4.1f);
		XYBean xy_happy = new XYBean(1.85f,3.3f);
		XYBean xy_barge = new XYBean(1.65f,3.6f);
		XYBean xy_paopao = new XYBean(1.95f,2.9f);
		XYBean xy_station = new XYBean(2.1f,3.1f);
		
		XYBean xy_theater = new XYBean(2.8f,3.8f);
		XYBean xy_discovery = new XYBean(3.5f,3.4f);
		XYBean xy_stage = new XYBean(3.3f,3.0f);
		
		XYBean xy_beibei = new XYBean(2.5f,6.0f);
		XYBean xy_qq = new XYBean(3.3f,5.0f);
		
		// xy_town_dining is the point at index 11, matching title town_town; the name xy_town is
		// already used above for the town's point in xybean_list.
		XYBean xy_town_dining = new XYBean(1.95f,3.6f);
		XYBean xy_j = new XYBean(3.5f, 4.0f);
		XYBean xy_candy = new XYBean(4.6f, 3.6f);
		
		xybean_town_list.add(xy_overturn);
		xybean_town_list.add(xy_impact);
		xybean_town_list.add(xy_happy);
		xybean_town_list.add(xy_barge);
		xybean_town_list.add(xy_paopao);
		xybean_town_list.add(xy_station);
		
		// Index 7 here, xy_discovery (3.5f, 3.4f), lines up with btn_desert_bg, map_perform_bg and
		// town_discovery in the town arrays.
		xybean_town_list.add(xy_theater);
		xybean_town_list.add(xy_discovery);
		xybean_town_list.add(xy_stage);
		
		xybean_town_list.add(xy_beibei);
		xybean_town_list.add(xy_qq);
		xybean_town_list.add(xy_town_dining);
		xybean_town_list.add(xy_j);
		xybean_town_list.add(xy_candy);
	}
	/********初始化坐标 END ********/
	
	/********根据坐标获得图片 START ********/
	public static int[] bitmap_array = {R.drawable.btn_street_bg,R.drawable.btn_forest_bg,R.drawable.btn_factory_bg,
		R.drawable.btn_desert_bg,R.drawable.btn_fall_bg,R.drawable.btn_town_bg,R.drawable.btn_merry_bg,R.drawable.btn_hotel_bg};
	
	/**
	 * R.drawable ids, one per forest point and read by the same index as xybean_forest_list: rides
	 * use btn_forest_bg except index 4, which uses btn_desert_bg, and all seven eateries at 8–14
	 * use btn_hotel_bg; nothing here loads the images.
	 */
	public static int[] bitmap_forest_array = {R.drawable.btn_forest_bg,R.drawable.btn_forest_bg,R.drawable.btn_forest_bg,R.drawable.btn_forest_bg,
		R.drawable.btn_desert_bg,R.drawable.btn_forest_bg,R.drawable.btn_forest_bg,R.drawable.btn_forest_bg,
		R.drawable.btn_hotel_bg,R.drawable.btn_hotel_bg,R.drawable.btn_hotel_bg,R.drawable.btn_hotel_bg,R.drawable.btn_hotel_bg,R.drawable.btn_hotel_bg,R.drawable.btn_hotel_bg};
	
	/**
	 * Second drawable per forest point, giving its kind: map_device_bg for rides, map_perform_bg
	 * at index 4 and map_dining_bg for 8–14, fifteen entries like the list.
	 */
	public static int[] bitmap_forest_tag_array = {R.drawable.map_device_bg, R.drawable.map_device_bg, R.drawable.map_device_bg, R.drawable.map_device_bg,
		R.drawable.map_perform_bg, R.drawable.map_device_bg, R.drawable.map_device_bg, R.drawable.map_device_bg,
		R.drawable.map_dining_bg, R.drawable.map_dining_bg, R.drawable.map_dining_bg, R.drawable.map_dining_bg, R.drawable.map_dining_bg, R.drawable.map_dining_bg, R.drawable.map_dining_bg};
	
	/**
	 * Seven factory drawables: btn_factory_bg for the five rides and btn_hotel_bg for the two
	 * eateries at 5–6.
	 */
	public static int[] bitmap_factory_array = {R.drawable.btn_factory_bg, R.drawable.btn_factory_bg, R.drawable.btn_factory_bg, R.drawable.btn_factory_bg,
		R.drawable.btn_factory_bg, R.drawable.btn_hotel_bg, R.drawable.btn_hotel_bg};
	
	/**
	 * Factory kinds: five map_device_bg, then two map_dining_bg, in step with
	 * bitmap_factory_array.
	 */
	public static int[] bitmap_factory_tag_array = {R.drawable.map_device_bg, R.drawable.map_device_bg, R.drawable.map_device_bg, R.drawable.map_device_bg,
		R.drawable.map_device_bg, R.drawable.map_dining_bg, R.drawable.map_dining_bg};
	
	/**
	 * Desert drawables by group: btn_desert_bg for rides 0–4, btn_forest_bg for shows 5–6 and
	 * btn_hotel_bg for eateries 7–10; the eateries of all five areas use btn_hotel_bg.
	 */
	public static int[] bitmap_desert_array = {R.drawable.btn_desert_bg,R.drawable.btn_desert_bg,R.drawable.btn_desert_bg,R.drawable.btn_desert_bg,R.drawable.btn_desert_bg,
		R.drawable.btn_forest_bg,R.drawable.btn_forest_bg,
		R.drawable.btn_hotel_bg,R.drawable.btn_hotel_bg,R.drawable.btn_hotel_bg,R.drawable.btn_hotel_bg};
	
	/**
	 * Desert kinds: five device, two perform and four dining, eleven in all.
	 */
	public static int[] bitmap_desert_tag_array = {R.drawable.map_device_bg, R.drawable.map_device_bg, R.drawable.map_device_bg, R.drawable.map_device_bg,
		R.drawable.map_device_bg, R.drawable.map_perform_bg, R.drawable.map_perform_bg, R.drawable.map_dining_bg, R.drawable.map_dining_bg, R.drawable.map_dining_bg, R.drawable.map_dining_bg};
	
	/**
	 * Fall drawables: btn_fall_bg for indexes 0–6, btn_desert_bg at 7 and btn_hotel_bg for 8–13,
	 * fourteen entries.
	 */
	public static int[] bitmap_fall_array = {R.drawable.btn_fall_bg,R.drawable.btn_fall_bg,R.drawable.btn_fall_bg,R.drawable.btn_fall_bg,R.drawable.btn_fall_bg,R.drawable.btn_fall_bg,R.drawable.btn_fall_bg,
		R.drawable.btn_desert_bg,R.drawable.btn_hotel_bg,R.drawable.btn_hotel_bg,R.drawable.btn_hotel_bg,R.drawable.btn_hotel_bg,R.drawable.btn_hotel_bg,R.drawable.btn_hotel_bg};
	
	/**
	 * Fall kinds follow the same split as bitmap_fall_array: seven map_device_bg, one
	 * map_perform_bg at 7 and six map_dining_bg.
	 */
	public static int[] bitmap_fall_tag_array = {R.drawable.map_device_bg, R.drawable.map_device_bg, R.drawable.map_device_bg, R.drawable.map_device_bg, R.drawable.map_device_bg, R.drawable.map_device_bg, R.drawable.map_device_bg, R.drawable.map_perform_bg,
		R.drawable.map_dining_bg, R.drawable.map_dining_bg, R.drawable.map_dining_bg, R.drawable.map_dining_bg, R.drawable.map_dining_bg, R.drawable.map_dining_bg};
	
	/**
	 * Town drawables: btn_town_bg for 0–5, btn_desert_bg for theatre entries 6–8 and btn_hotel_bg
	 * for 9–13.
	 */
	public static int[] bitmap_town_array = {R.drawable.btn_town_bg,R.drawable.btn_town_bg,R.drawable.btn_town_bg,R.drawable.btn_town_bg,R.drawable.btn_town_bg,R.drawable.btn_town_bg,
		R.drawable.btn_desert_bg,R.drawable.btn_desert_bg,R.drawable.btn_desert_bg,
		R.drawable.btn_hotel_bg,R.drawable.btn_hotel_bg,R.drawable.btn_hotel_bg,R.drawable.btn_hotel_bg,R.drawable.btn_hotel_bg};
	
	/**
	 * Town kinds: six device, three perform and five dining. No code here checks that this array,
	 * bitmap_town_array, title_town_array and xybean_town_list all keep a length of fourteen, and
	 * reading past the end of a shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public static int[] bitmap_town_tag_array = {R.drawable.map_device_bg, R.drawable.map_device_bg, R.drawable.map_device_bg, R.drawable.map_device_bg, R.drawable.map_device_bg, R.drawable.map_device_bg, R.drawable.map_perform_bg, R.drawable.map_perform_bg, R.drawable.map_perform_bg,
		R.drawable.map_dining_bg, R.drawable.map_dining_bg, R.drawable.map_dining_bg, R.drawable.map_dining_bg, R.drawable.map_dining_bg};

	/********根据坐标获得图片 END ********/
	
	/********根据坐标获得名称 START ********/
	public static int[] title_array = {R.string.map_street, R.string.map_forest, R.string.map_factory, R.string.map_desert, R.string.map_fall, R.string.map_town, R.string.map_merry, R.string.map_hotel};
	/**
	 * R.string ids, one per index of xybean_forest_list; they are resources separate from the
	 * FOREST_ String constants used as hashmap keys, so changing a constant's text leaves these
	 * unchanged.
	 */
	public static int[] title_forest_array = {R.string.forest_amazon, R.string.forest_tianxuandilian, R.string.forest_elvestrip, R.string.forest_treehouse, R.string.forest_indian, R.string.forest_vulture, 
		R.string.forest_maneating, R.string.forest_samba, R.string.forest_bear, R.string.forest_rain, R.string.forest_cool, R.string.forest_spirit, R.string.forest_tee, R.string.forest_booth, R.string.forest_fruit};
	/**
	 * Factory titles, seven in list order, with factory_4D at index 4.
	 */
	public static int[] title_factory_array = {R.string.factory_space, R.string.factory_star, R.string.factory_gear, R.string.factory_cobra, R.string.factory_4D, R.string.factory_hamburger, R.string.factory_deport};
	/**
	 * Desert titles in the five-two-four grouping of xybean_desert_list.
	 */
	public static int[] title_desert_array = {R.string.desert_child, R.string.desert_corsair, R.string.desert_storm, R.string.desert_sahara, R.string.desert_horse, R.string.desert_hot, R.string.desert_mirage, R.string.desert_teebar, R.string.desert_camel, R.string.desert_bbq, R.string.desert_aladdin};
	/**
	 * Fall titles, fourteen, with fall_jocks at index 7.
	 */
	public static int[] title_fall_array = {R.string.fall_broom, R.string.fall_train, R.string.fall_zero, R.string.fall_knight, R.string.fall_dragon, R.string.fall_castle, R.string.fall_carnival, R.string.fall_jocks, R.string.fall_annybar, R.string.fall_qishidining, R.string.fall_revelry, R.string.fall_queen, R.string.fall_sugercake, R.string.fall_jk};
	/**
	 * Town titles, fourteen, with town_town at index 11 matching xy_town_dining.
	 */
	public static int[] title_town_array = {R.string.town_overturn, R.string.town_impact, R.string.town_happy, R.string.town_barge, R.string.town_paopao, R.string.town_station, R.string.town_theater, R.string.town_discovery
		, R.string.town_stage, R.string.town_beibei, R.string.town_qq, R.string.town_town, R.string.town_j, R.string.town_candy};
	/********根据坐标获得名称 END ********/
	
}
