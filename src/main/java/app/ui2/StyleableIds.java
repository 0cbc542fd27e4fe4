/*
 * Holds the integer id arrays that Android styled-attribute reads pass as their attrs argument.
 * The class is a set of public constants and has no methods. Four fields alias the app's generated
 * R.styleable arrays, and the rest are literal arrays numbered 001 to 192. A caller passes one
 * array to obtainStyledAttributes and then reads the returned TypedArray by position, so read code
 * depends on the index of each value within its array, not on the value alone. Every field is
 * assigned once, in textual order, during class initialization.
 */
package app.ui2;

/**
 * Attribute id arrays passed when reading styled attributes.
 */
public abstract class StyleableIds {

    /**
     * The styleables of the custom views in ui/common/views, declared in res/values/attrs.xml.
     */
    public static final int[] autoSizeTextView = com.melmetro.visionvpn.R.styleable.AutoSizeTextView;
    /**
     * Assigning an array copies only the reference, so this field and the one above it are the
     * same array objects as the generated CustomMaterialButton and AutoSizeTextView styleables.
     * Their length and order come from the resource build, not from this file, and final fixes
     * only the reference, so a write to an element would be seen by every reader.
     */
    public static final int[] customMaterialButton = com.melmetro.visionvpn.R.styleable.CustomMaterialButton;
    /**
     * Named ratingBar but bound to the BaseRatingBar styleable, so a TypedArray read through it
     * must use that styleable's indices.
     */
    public static final int[] ratingBar = com.melmetro.visionvpn.R.styleable.BaseRatingBar;
    /**
     * These four fields read the generated resource class during class initialization, so no field
     * here, literal arrays included, can be reached unless that class loads.
     */
    public static final int[] scaleConstraintLayout = com.melmetro.visionvpn.R.styleable.ScaleConstraintLayout;

    /**
     * Twenty-nine ids in ascending order, so reads use indices 0 to 28: 2130903120 is index 0 and
     * 2130904326 is index 28. Inserting or removing a value shifts every later index by one, which
     * breaks any read that uses a fixed position. 2130903474 sits at index 12 here, but the same
     * id sits at other positions in other arrays.
     */
    public static final int[] styleableIds001 = new int[] {
        2130903120,
        2130903127,
        2130903128,
        2130903365,
        2130903366,
        2130903367,
        2130903368,
        2130903369,
        2130903370,
        2130903409,
        2130903440,
        2130903441,
        2130903474,
        2130903602,
        2130903610,
        2130903616,
        2130903617,
        2130903623,
        2130903643,
        2130903667,
        2130903792,
        2130903941,
        2130904001,
        2130904020,
        2130904021,
        2130904168,
        2130904172,
        2130904312,
        2130904326,
    };
    /**
     * A single id, so the only valid read index is 0. The same value is also index 0 of
     * styleableIds054, styleableIds087 and styleableIds133.
     */
    public static final int[] styleableIds002 = new int[] {
        16842931,
    };
    /**
     * One id, read at index 0. 16843071 is also index 0 of styleableIds034 and index 11 of
     * styleableIds047, so the same id does not share one position across arrays.
     */
    public static final int[] styleableIds003 = new int[] {
        16843071,
    };
    /**
     * Empty, so a read through it yields a TypedArray of length 0 with no index to read. Each
     * empty initializer creates its own array object, so this array and styleableIds018 are not
     * the same reference.
     */
    public static final int[] styleableIds004 = new int[] {
    };
    /**
     * Six ids, indices 0 to 5. Four of them also appear in styleableIds001, where 2130903120,
     * 2130903127, 2130904172 and 2130904326 sit at indices 0, 1, 26 and 28, while here they sit at
     * 0, 1, 4 and 5.
     */
    public static final int[] styleableIds005 = new int[] {
        2130903120,
        2130903127,
        2130903280,
        2130903602,
        2130904172,
        2130904326,
    };
    /**
     * Two ids: 2130903507 at index 0 and 2130903649 at index 1.
     */
    public static final int[] styleableIds006 = new int[] {
        2130903507,
        2130903649,
    };
    /**
     * Two ids, 2130903079 then 2130903081. The value between them, 2130903080, is in
     * styleableIds023 instead.
     */
    public static final int[] styleableIds007 = new int[] {
        2130903079,
        2130903081,
    };
    /**
     * Five ids. The first, 16842755, is smaller than every other value, and ascending order puts
     * it ahead of the large ids. It also opens styleableIds057, 070, 071, 072 and 124.
     */
    public static final int[] styleableIds008 = new int[] {
        16842755,
        2130903042,
        2130903413,
        2130903414,
        2130904218,
    };
    /**
     * One id, 2130903098, so the TypedArray has length 1 and only index 0 is valid.
     */
    public static final int[] styleableIds009 = new int[] {
        2130903098,
    };
    /**
     * Three consecutive ids, 2130903082 to 2130903084, at indices 0 to 2.
     */
    public static final int[] styleableIds010 = new int[] {
        2130903082,
        2130903083,
        2130903084,
    };
    /**
     * Eight ids. 16842994 at index 0 is the only small value, so indices 1 to 7 all refer to large
     * ids.
     */
    public static final int[] styleableIds011 = new int[] {
        16842994,
        2130903193,
        2130903196,
        2130903781,
        2130903782,
        2130903936,
        2130904093,
        2130904101,
    };
    /**
     * Six ids with the same values, in the same order, as styleableIds168. The two are separate
     * array objects, so comparing them by reference gives false while Arrays.equals gives true.
     */
    public static final int[] styleableIds012 = new int[] {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533,
    };
    /**
     * Two ids. 16843161 at index 1 is also the whole of styleableIds169 and the first entry of
     * styleableIds014.
     */
    public static final int[] styleableIds013 = new int[] {
        16842960,
        16843161,
    };
    /**
     * Four ids. Index 0 repeats the last value of styleableIds013, and indices 1 to 3 are the
     * consecutive values 16843849 to 16843851.
     */
    public static final int[] styleableIds014 = new int[] {
        16843161,
        16843849,
        16843850,
        16843851,
    };
    /**
     * Nine ids: three small ones at indices 0 to 2, then six large ones. 2130903474 lands at index
     * 3 here but at index 12 in styleableIds001.
     */
    public static final int[] styleableIds015 = new int[] {
        16842964,
        16843919,
        16844096,
        2130903474,
        2130903508,
        2130903770,
        2130903771,
        2130903772,
        2130904158,
    };
    /**
     * Four ids in two consecutive pairs. Reads still use indices 0 to 3, whatever the gap in value
     * between 2130904150 and 2130904154.
     */
    public static final int[] styleableIds016 = new int[] {
        2130904149,
        2130904150,
        2130904154,
        2130904155,
    };
    /**
     * Three consecutive ids, 2130903766 to 2130903768, at indices 0 to 2.
     */
    public static final int[] styleableIds017 = new int[] {
        2130903766,
        2130903767,
        2130903768,
    };
    /**
     * Empty like styleableIds004 but a separate array instance. Neither has an index to read.
     */
    public static final int[] styleableIds018 = new int[] {
    };
    /**
     * Four ids: 16843033 at index 0, then three large ids, of which the last two are consecutive.
     */
    public static final int[] styleableIds019 = new int[] {
        16843033,
        2130904137,
        2130904309,
        2130904310,
    };
    /**
     * Four ids: one small value, then three consecutive large values at indices 1 to 3.
     */
    public static final int[] styleableIds020 = new int[] {
        16843074,
        2130904303,
        2130904304,
        2130904305,
    };
    /**
     * Seven small ids. Indices 1 to 4 hold the run 16843117 to 16843120, and indices 5 and 6 hold
     * 16843666 and 16843667.
     */
    public static final int[] styleableIds021 = new int[] {
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667,
    };
    /**
     * Twenty-two ids, indices 0 to 21. The block from 2130903453 to 2130903461 skips 2130903457,
     * so index 9 is 2130903456 and index 10 is 2130903458. Working out a position from a value's
     * distance to its neighbours would land on the wrong slot.
     */
    public static final int[] styleableIds022 = new int[] {
        16842804,
        2130903114,
        2130903115,
        2130903116,
        2130903117,
        2130903118,
        2130903453,
        2130903454,
        2130903455,
        2130903456,
        2130903458,
        2130903459,
        2130903460,
        2130903461,
        2130903478,
        2130903542,
        2130903578,
        2130903587,
        2130903694,
        2130903774,
        2130904222,
        2130904277,
    };
    /**
     * The largest array here, with 127 ids at indices 0 to 126. Two small values open it at
     * indices 0 and 1, so 2130903043 is index 2. The run up to 2130903075 skips 2130903056, which
     * puts 2130903057 at index 15 rather than 16. The skipped value sits in styleableIds112
     * instead. The last entry, 2130904399, is index 126, and adding or removing any entry shifts
     * every index after it.
     */
    public static final int[] styleableIds023 = new int[] {
        16842839,
        16842926,
        2130903043,
        2130903044,
        2130903045,
        2130903046,
        2130903047,
        2130903048,
        2130903049,
        2130903050,
        2130903051,
        2130903052,
        2130903053,
        2130903054,
        2130903055,
        2130903057,
        2130903058,
        2130903059,
        2130903060,
        2130903061,
        2130903062,
        2130903063,
        2130903064,
        2130903065,
        2130903066,
        2130903067,
        2130903068,
        2130903069,
        2130903070,
        2130903071,
        2130903072,
        2130903073,
        2130903074,
        2130903075,
        2130903080,
        2130903087,
        2130903088,
        2130903089,
        2130903090,
        2130903112,
        2130903166,
        2130903185,
        2130903186,
        2130903187,
        2130903188,
        2130903189,
        2130903198,
        2130903199,
        2130903226,
        2130903237,
        2130903293,
        2130903294,
        2130903295,
        2130903297,
        2130903298,
        2130903299,
        2130903300,
        2130903325,
        2130903327,
        2130903349,
        2130903380,
        2130903431,
        2130903436,
        2130903437,
        2130903443,
        2130903448,
        2130903465,
        2130903466,
        2130903470,
        2130903471,
        2130903473,
        2130903616,
        2130903637,
        2130903777,
        2130903778,
        2130903779,
        2130903780,
        2130903783,
        2130903784,
        2130903785,
        2130903786,
        2130903787,
        2130903788,
        2130903789,
        2130903790,
        2130903791,
        2130903971,
        2130903972,
        2130903973,
        2130904000,
        2130904002,
        2130904028,
        2130904030,
        2130904031,
        2130904032,
        2130904059,
        2130904064,
        2130904066,
        2130904067,
        2130904112,
        2130904113,
        2130904184,
        2130904245,
        2130904247,
        2130904248,
        2130904249,
        2130904251,
        2130904252,
        2130904253,
        2130904254,
        2130904265,
        2130904266,
        2130904329,
        2130904330,
        2130904332,
        2130904333,
        2130904375,
        2130904390,
        2130904391,
        2130904392,
        2130904393,
        2130904394,
        2130904395,
        2130904396,
        2130904397,
        2130904398,
        2130904399,
    };
    /**
     * One id, 2130903115, which is also index 2 of styleableIds022.
     */
    public static final int[] styleableIds024 = new int[] {
        2130903115,
    };
    /**
     * Two ids: 16843534 at index 0 and 2130904066 at index 1. The second also appears in
     * styleableIds023.
     */
    public static final int[] styleableIds025 = new int[] {
        16843534,
        2130904066,
    };
    /**
     * Twenty-two ids. The run 2130903131 to 2130903145 skips 2130903136, so 2130903137 sits at
     * index 6, and the array ends with 2130904372 at index 21.
     */
    public static final int[] styleableIds026 = new int[] {
        2130903121,
        2130903131,
        2130903132,
        2130903133,
        2130903134,
        2130903135,
        2130903137,
        2130903138,
        2130903139,
        2130903140,
        2130903141,
        2130903142,
        2130903143,
        2130903144,
        2130903145,
        2130903618,
        2130903619,
        2130903866,
        2130903949,
        2130903951,
        2130904371,
        2130904372,
    };
    /**
     * Nine ids: one small value at index 0 and eight large ones at indices 1 to 8.
     */
    public static final int[] styleableIds027 = new int[] {
        16843065,
        2130903607,
        2130903644,
        2130903880,
        2130904085,
        2130904087,
        2130904341,
        2130904344,
        2130904349,
    };
    /**
     * Thirteen consecutive ids, 2130904124 to 2130904136, so an entry's index equals its value
     * minus 2130904124. For example, 2130904130 is index 6.
     */
    public static final int[] styleableIds028 = new int[] {
        2130904124,
        2130904125,
        2130904126,
        2130904127,
        2130904128,
        2130904129,
        2130904130,
        2130904131,
        2130904132,
        2130904133,
        2130904134,
        2130904135,
        2130904136,
    };
    /**
     * Seventeen ids. The seven consecutive values 2130903526 to 2130903532 occupy indices 3 to 9.
     */
    public static final int[] styleableIds029 = new int[] {
        2130903085,
        2130903129,
        2130903474,
        2130903526,
        2130903527,
        2130903528,
        2130903529,
        2130903530,
        2130903531,
        2130903532,
        2130903611,
        2130903874,
        2130903940,
        2130903964,
        2130903966,
        2130903967,
        2130904042,
    };
    /**
     * Three ids. 16843072 is index 0 here but index 1 in styleableIds034.
     */
    public static final int[] styleableIds030 = new int[] {
        16843072,
        2130903355,
        2130903661,
    };
    /**
     * Twenty-four ids. Three small values at indices 0 to 2 push 2130903129 to index 3. The run
     * 2130903152 to 2130903161 skips 2130903157, a value that makes up styleableIds152 on its own.
     */
    public static final int[] styleableIds031 = new int[] {
        16843039,
        16843040,
        16843840,
        2130903129,
        2130903152,
        2130903153,
        2130903154,
        2130903155,
        2130903156,
        2130903158,
        2130903159,
        2130903160,
        2130903161,
        2130903595,
        2130903815,
        2130903816,
        2130903817,
        2130903964,
        2130903966,
        2130903967,
        2130903970,
        2130904071,
        2130904079,
        2130904084,
    };
    /**
     * One id, 2130903094, so the only valid read position is 0.
     */
    public static final int[] styleableIds032 = new int[] {
        2130903094,
    };
    /**
     * Two ids, 2130904027 then 2130904082, at indices 0 and 1.
     */
    public static final int[] styleableIds033 = new int[] {
        2130904027,
        2130904082,
    };
    /**
     * Thirteen ids. Indices 8 to 12 hold 2130903371, 2130903372, 2130903374, 2130903375 and
     * 2130903377, a subset of the seven consecutive values that open styleableIds157.
     */
    public static final int[] styleableIds034 = new int[] {
        16843071,
        16843072,
        2130903202,
        2130903203,
        2130903204,
        2130903206,
        2130903207,
        2130903208,
        2130903371,
        2130903372,
        2130903374,
        2130903375,
        2130903377,
    };
    /**
     * Ten consecutive ids, 2130903210 to 2130903219, so an entry's index equals its value minus
     * 2130903210.
     */
    public static final int[] styleableIds035 = new int[] {
        2130903210,
        2130903211,
        2130903212,
        2130903213,
        2130903214,
        2130903215,
        2130903216,
        2130903217,
        2130903218,
        2130903219,
    };
    /**
     * Six ids. The same six values reappear, along with four more, in styleableIds173 and
     * styleableIds174, where 2130903439 moves from index 3 to index 5.
     */
    public static final int[] styleableIds036 = new int[] {
        16843247,
        16843248,
        16843249,
        2130903439,
        2130904178,
        2130904179,
    };
    /**
     * Four ids: one small value, then the consecutive run 2130903223 to 2130903225 at indices 1 to
     * 3.
     */
    public static final int[] styleableIds037 = new int[] {
        16843016,
        2130903223,
        2130903224,
        2130903225,
    };
    /**
     * Forty-two ids. Seven small values fill indices 0 to 6, so the first large id, 2130903229, is
     * index 7 and the last, 2130904282, is index 41.
     */
    public static final int[] styleableIds038 = new int[] {
        16842804,
        16842901,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130903229,
        2130903230,
        2130903234,
        2130903235,
        2130903238,
        2130903239,
        2130903240,
        2130903242,
        2130903243,
        2130903244,
        2130903245,
        2130903246,
        2130903247,
        2130903248,
        2130903253,
        2130903254,
        2130903255,
        2130903257,
        2130903273,
        2130903274,
        2130903275,
        2130903276,
        2130903277,
        2130903278,
        2130903279,
        2130903492,
        2130903608,
        2130903624,
        2130903629,
        2130904045,
        2130904071,
        2130904079,
        2130904089,
        2130904267,
        2130904282,
    };
    /**
     * Seven ids. 2130904068 and 2130904104 are indices 4 and 6 here, and they also appear in
     * styleableIds097 at indices 2 and 3.
     */
    public static final int[] styleableIds039 = new int[] {
        2130903228,
        2130903249,
        2130903250,
        2130903251,
        2130904068,
        2130904102,
        2130904104,
    };
    /**
     * Three ids: 2130903645 at index 0, then 2130903647 and 2130903648.
     */
    public static final int[] styleableIds040 = new int[] {
        2130903645,
        2130903647,
        2130903648,
    };
    /**
     * Two ids, 2130903269 and 2130903272, at indices 0 and 1.
     */
    public static final int[] styleableIds041 = new int[] {
        2130903269,
        2130903272,
    };
    /**
     * Three ids. Index 1, 2130903846, is also the single entry of styleableIds146.
     */
    public static final int[] styleableIds042 = new int[] {
        2130903270,
        2130903846,
        2130904069,
    };
    /**
     * Twenty-four ids. The eight consecutive values 2130903510 to 2130903517 fill indices 4 to 11.
     */
    public static final int[] styleableIds043 = new int[] {
        2130903284,
        2130903285,
        2130903286,
        2130903378,
        2130903510,
        2130903511,
        2130903512,
        2130903513,
        2130903514,
        2130903515,
        2130903516,
        2130903517,
        2130903525,
        2130903589,
        2130903869,
        2130904053,
        2130904055,
        2130904159,
        2130904312,
        2130904314,
        2130904315,
        2130904322,
        2130904325,
        2130904328,
    };
    /**
     * Two consecutive ids, 2130903704 and 2130903705.
     */
    public static final int[] styleableIds044 = new int[] {
        2130903704,
        2130903705,
    };
    /**
     * Five ids. Three small values come first, so the two large ids sit at indices 3 and 4.
     */
    public static final int[] styleableIds045 = new int[] {
        16843173,
        16843551,
        16844359,
        2130903095,
        2130903690,
    };
    /**
     * Four ids. Its first two values also open styleableIds101 at indices 0 and 1, but index 2
     * holds a different value in each array.
     */
    public static final int[] styleableIds046 = new int[] {
        16843015,
        2130903190,
        2130903200,
        2130903201,
    };
    /**
     * One hundred twenty-four ids, indices 0 to 123. Twenty-seven small values fill indices 0 to
     * 26, so 2130903099 is index 27 and 2130904380 is index 123. Much of this array matches
     * styleableIds051, but that array lacks values such as 2130903361 and 2130903709, so a value
     * the two share often sits at a different index in each.
     */
    public static final int[] styleableIds047 = new int[] {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130903099,
        2130903102,
        2130903147,
        2130903148,
        2130903149,
        2130903221,
        2130903360,
        2130903361,
        2130903452,
        2130903558,
        2130903559,
        2130903560,
        2130903561,
        2130903562,
        2130903563,
        2130903564,
        2130903565,
        2130903566,
        2130903567,
        2130903568,
        2130903569,
        2130903570,
        2130903572,
        2130903573,
        2130903574,
        2130903575,
        2130903576,
        2130903598,
        2130903706,
        2130903707,
        2130903708,
        2130903709,
        2130903710,
        2130903711,
        2130903712,
        2130903713,
        2130903714,
        2130903715,
        2130903716,
        2130903717,
        2130903718,
        2130903719,
        2130903720,
        2130903721,
        2130903722,
        2130903723,
        2130903724,
        2130903725,
        2130903726,
        2130903727,
        2130903728,
        2130903729,
        2130903730,
        2130903731,
        2130903732,
        2130903733,
        2130903734,
        2130903735,
        2130903736,
        2130903737,
        2130903738,
        2130903739,
        2130903740,
        2130903741,
        2130903742,
        2130903743,
        2130903744,
        2130903745,
        2130903746,
        2130903747,
        2130903748,
        2130903749,
        2130903750,
        2130903751,
        2130903753,
        2130903754,
        2130903755,
        2130903756,
        2130903757,
        2130903758,
        2130903759,
        2130903760,
        2130903761,
        2130903764,
        2130903769,
        2130903930,
        2130903931,
        2130903979,
        2130903987,
        2130903993,
        2130904022,
        2130904023,
        2130904024,
        2130904352,
        2130904354,
        2130904356,
        2130904380,
    };
    /**
     * One hundred fifteen ids, indices 0 to 114, ending with 2130903769. It holds 2130903765,
     * which styleableIds047 lacks, so even shared values near the end do not line up by index
     * between the two arrays.
     */
    public static final int[] styleableIds048 = new int[] {
        16842948,
        16842965,
        16842966,
        16842967,
        16842968,
        16842969,
        16842972,
        16842996,
        16842997,
        16842998,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843699,
        16843700,
        16843701,
        16843702,
        16843840,
        16844091,
        16844092,
        2130903147,
        2130903148,
        2130903149,
        2130903221,
        2130903261,
        2130903262,
        2130903263,
        2130903264,
        2130903265,
        2130903357,
        2130903360,
        2130903361,
        2130903558,
        2130903559,
        2130903560,
        2130903561,
        2130903562,
        2130903563,
        2130903564,
        2130903565,
        2130903566,
        2130903567,
        2130903568,
        2130903569,
        2130903570,
        2130903572,
        2130903573,
        2130903574,
        2130903575,
        2130903576,
        2130903598,
        2130903698,
        2130903706,
        2130903707,
        2130903708,
        2130903709,
        2130903710,
        2130903711,
        2130903712,
        2130903713,
        2130903714,
        2130903715,
        2130903716,
        2130903717,
        2130903718,
        2130903719,
        2130903720,
        2130903721,
        2130903722,
        2130903723,
        2130903724,
        2130903725,
        2130903726,
        2130903727,
        2130903728,
        2130903729,
        2130903730,
        2130903731,
        2130903732,
        2130903733,
        2130903734,
        2130903735,
        2130903736,
        2130903737,
        2130903738,
        2130903739,
        2130903740,
        2130903741,
        2130903742,
        2130903743,
        2130903744,
        2130903745,
        2130903746,
        2130903747,
        2130903748,
        2130903749,
        2130903750,
        2130903751,
        2130903753,
        2130903754,
        2130903755,
        2130903756,
        2130903757,
        2130903758,
        2130903759,
        2130903760,
        2130903761,
        2130903764,
        2130903765,
        2130903769,
    };
    /**
     * Four consecutive ids, 2130904033 to 2130904036.
     */
    public static final int[] styleableIds049 = new int[] {
        2130904033,
        2130904034,
        2130904035,
        2130904036,
    };
    /**
     * Two ids, 2130903363 and 2130903992, at indices 0 and 1.
     */
    public static final int[] styleableIds050 = new int[] {
        2130903363,
        2130903992,
    };
    /**
     * One hundred eight ids, indices 0 to 107. The first 34 entries match styleableIds047, so
     * index 27 is again 2130903099. After 2130903360 at index 33 the arrays part, because this one
     * omits 2130903361 and puts 2130903452 at index 34.
     */
    public static final int[] styleableIds051 = new int[] {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130903099,
        2130903102,
        2130903147,
        2130903148,
        2130903149,
        2130903221,
        2130903360,
        2130903452,
        2130903558,
        2130903559,
        2130903560,
        2130903561,
        2130903562,
        2130903563,
        2130903564,
        2130903565,
        2130903566,
        2130903567,
        2130903568,
        2130903569,
        2130903570,
        2130903572,
        2130903573,
        2130903574,
        2130903575,
        2130903576,
        2130903598,
        2130903706,
        2130903707,
        2130903708,
        2130903712,
        2130903716,
        2130903717,
        2130903718,
        2130903721,
        2130903722,
        2130903723,
        2130903724,
        2130903725,
        2130903726,
        2130903727,
        2130903728,
        2130903729,
        2130903730,
        2130903731,
        2130903732,
        2130903735,
        2130903740,
        2130903741,
        2130903744,
        2130903745,
        2130903746,
        2130903747,
        2130903748,
        2130903749,
        2130903750,
        2130903751,
        2130903753,
        2130903754,
        2130903755,
        2130903756,
        2130903757,
        2130903758,
        2130903759,
        2130903760,
        2130903761,
        2130903764,
        2130903769,
        2130903930,
        2130903931,
        2130903932,
        2130903979,
        2130903987,
        2130903993,
        2130904022,
        2130904023,
        2130904024,
        2130904352,
        2130904354,
        2130904356,
        2130904380,
    };
    /**
     * One hundred twenty-two ids. Two extra small values, 16843189 and 16843190, sit at indices 13
     * and 14. That places 16843551 and the entries just after it two positions further on than in
     * styleableIds047, so 2130903099 is index 29 here rather than 27.
     */
    public static final int[] styleableIds052 = new int[] {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843189,
        16843190,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130903099,
        2130903102,
        2130903147,
        2130903148,
        2130903149,
        2130903221,
        2130903356,
        2130903360,
        2130903361,
        2130903429,
        2130903452,
        2130903558,
        2130903559,
        2130903560,
        2130903561,
        2130903562,
        2130903563,
        2130903564,
        2130903565,
        2130903566,
        2130903567,
        2130903568,
        2130903569,
        2130903570,
        2130903572,
        2130903573,
        2130903574,
        2130903575,
        2130903576,
        2130903598,
        2130903706,
        2130903707,
        2130903708,
        2130903709,
        2130903710,
        2130903711,
        2130903712,
        2130903713,
        2130903714,
        2130903715,
        2130903716,
        2130903717,
        2130903718,
        2130903719,
        2130903720,
        2130903721,
        2130903722,
        2130903723,
        2130903725,
        2130903726,
        2130903727,
        2130903728,
        2130903729,
        2130903730,
        2130903731,
        2130903732,
        2130903733,
        2130903734,
        2130903735,
        2130903736,
        2130903737,
        2130903738,
        2130903739,
        2130903740,
        2130903741,
        2130903742,
        2130903743,
        2130903744,
        2130903745,
        2130903746,
        2130903748,
        2130903749,
        2130903750,
        2130903751,
        2130903753,
        2130903754,
        2130903755,
        2130903756,
        2130903757,
        2130903758,
        2130903759,
        2130903760,
        2130903761,
        2130903764,
        2130903769,
        2130903930,
        2130903931,
        2130903979,
        2130903987,
        2130903993,
        2130904024,
        2130904354,
        2130904356,
    };
    /**
     * Two ids, 2130903689 and 2130904157, at indices 0 and 1.
     */
    public static final int[] styleableIds053 = new int[] {
        2130903689,
        2130904157,
    };
    /**
     * Seven ids. 16842931 at index 0 also makes up styleableIds002 on its own.
     */
    public static final int[] styleableIds054 = new int[] {
        16842931,
        2130903701,
        2130903702,
        2130903703,
        2130903752,
        2130903762,
        2130903763,
    };
    /**
     * Eleven ids. The run 2130903403 to 2130903412 skips 2130903409, a value found at index 9 of
     * styleableIds001.
     */
    public static final int[] styleableIds055 = new int[] {
        2130903110,
        2130903403,
        2130903404,
        2130903405,
        2130903406,
        2130903407,
        2130903408,
        2130903410,
        2130903411,
        2130903412,
        2130903876,
    };
    /**
     * Two small ids, 16842923 and 16843091.
     */
    public static final int[] styleableIds056 = new int[] {
        16842923,
        16843091,
    };
    /**
     * One id, 16842755, the same single value as styleableIds072. The two arrays are distinct
     * objects with equal contents.
     */
    public static final int[] styleableIds057 = new int[] {
        16842755,
    };
    /**
     * Twelve ids. The six consecutive small values 16843250 to 16843255 fill indices 0 to 5.
     */
    public static final int[] styleableIds058 = new int[] {
        16843250,
        16843251,
        16843252,
        16843253,
        16843254,
        16843255,
        2130903432,
        2130903433,
        2130903434,
        2130903438,
        2130903944,
        2130904003,
    };
    /**
     * Eight ids, indices 0 to 7, with 2130904288 last at index 7.
     */
    public static final int[] styleableIds059 = new int[] {
        2130903108,
        2130903109,
        2130903146,
        2130903292,
        2130903457,
        2130903594,
        2130904111,
        2130904288,
    };
    /**
     * One id, 2130903474, an id that many arrays here share, including styleableIds001 and
     * styleableIds062. Here it is index 0.
     */
    public static final int[] styleableIds060 = new int[] {
        2130903474,
    };
    /**
     * One id, 2130904369, which is also index 4, the last, of styleableIds090.
     */
    public static final int[] styleableIds061 = new int[] {
        2130904369,
    };
    /**
     * Seven ids, with 2130903474 at index 1.
     */
    public static final int[] styleableIds062 = new int[] {
        2130903283,
        2130903474,
        2130903518,
        2130903519,
        2130903608,
        2130904089,
        2130904094,
    };
    /**
     * Two ids, 2130903150 and 2130903151. styleableIds065 holds only the first.
     */
    public static final int[] styleableIds063 = new int[] {
        2130903150,
        2130903151,
    };
    /**
     * Seventeen ids: one small value at index 0 and sixteen large ones at indices 1 to 16, ending
     * with 2130904365.
     */
    public static final int[] styleableIds064 = new int[] {
        16842766,
        2130903129,
        2130903130,
        2130903165,
        2130903474,
        2130903492,
        2130903533,
        2130903534,
        2130903608,
        2130903622,
        2130903868,
        2130904018,
        2130904045,
        2130904071,
        2130904079,
        2130904089,
        2130904365,
    };
    /**
     * One id, 2130903150, which is also index 0 of styleableIds063.
     */
    public static final int[] styleableIds065 = new int[] {
        2130903150,
    };
    /**
     * Two ids, 2130903678 and 2130903775.
     */
    public static final int[] styleableIds066 = new int[] {
        2130903678,
        2130903775,
    };
    /**
     * Seven consecutive ids, 2130903579 to 2130903585. An entry's index equals its value minus
     * 2130903579, so 2130903582 is index 3.
     */
    public static final int[] styleableIds067 = new int[] {
        2130903579,
        2130903580,
        2130903581,
        2130903582,
        2130903583,
        2130903584,
        2130903585,
    };
    /**
     * Ten ids: five small ones at indices 0 to 4, then five large ones, the last being 2130904361
     * at index 9.
     */
    public static final int[] styleableIds068 = new int[] {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130903577,
        2130903586,
        2130903587,
        2130903588,
        2130904361,
    };
    /**
     * Three ids. Two small values come before 2130903591 at index 2.
     */
    public static final int[] styleableIds069 = new int[] {
        16843017,
        16843264,
        2130903591,
    };
    /**
     * Three small ids. styleableIds071 holds the same set without the middle value 16842960, so
     * 16842961 is index 2 here and index 1 there.
     */
    public static final int[] styleableIds070 = new int[] {
        16842755,
        16842960,
        16842961,
    };
    /**
     * Two small ids, 16842755 and 16842961.
     */
    public static final int[] styleableIds071 = new int[] {
        16842755,
        16842961,
    };
    /**
     * One id, 16842755, equal in content to styleableIds057 but a separate array.
     */
    public static final int[] styleableIds072 = new int[] {
        16842755,
    };
    /**
     * Twelve small ids. The last four, 16844048 to 16844051, are consecutive at indices 8 to 11.
     */
    public static final int[] styleableIds073 = new int[] {
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051,
    };
    /**
     * Two small ids, 16843173 and 16844052. 16843173 also opens styleableIds045.
     */
    public static final int[] styleableIds074 = new int[] {
        16843173,
        16844052,
    };
    /**
     * Fourteen ids. The four consecutive values 2130903638 to 2130903641 sit at indices 5 to 8.
     */
    public static final int[] styleableIds075 = new int[] {
        2130903097,
        2130903162,
        2130903184,
        2130903379,
        2130903400,
        2130903638,
        2130903639,
        2130903640,
        2130903641,
        2130903962,
        2130904047,
        2130904048,
        2130904050,
        2130904382,
    };
    /**
     * Seven ids, all of which appear in styleableIds031 at indices 14 to 20. Any given value
     * therefore sits 14 positions later there than here.
     */
    public static final int[] styleableIds076 = new int[] {
        2130903815,
        2130903816,
        2130903817,
        2130903964,
        2130903966,
        2130903967,
        2130903970,
    };
    /**
     * Nineteen ids. The ten consecutive small values 16843551 to 16843560 fill indices 0 to 9.
     */
    public static final int[] styleableIds077 = new int[] {
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130903402,
        2130903593,
        2130903930,
        2130903932,
        2130904352,
        2130904354,
        2130904356,
    };
    /**
     * Twenty-one ids. Unlike styleableIds077, it drops 16843552 and 16843553, so 16843554 is index
     * 1 here but index 3 there.
     */
    public static final int[] styleableIds078 = new int[] {
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130903402,
        2130903593,
        2130903930,
        2130903932,
        2130904354,
        2130904356,
        2130904384,
        2130904385,
        2130904386,
        2130904387,
        2130904388,
    };
    /**
     * Empty. This field and the next two are three separate zero-length arrays, and no read
     * through them has an index to use.
     */
    public static final int[] styleableIds079 = new int[] {
    };
    public static final int[] styleableIds080 = new int[] {
    };
    public static final int[] styleableIds081 = new int[] {
    };
    /**
     * Twelve ids, indices 0 to 11. The four consecutive values 2130903981 to 2130903984 sit at
     * indices 6 to 9.
     */
    public static final int[] styleableIds082 = new int[] {
        2130903402,
        2130903452,
        2130903593,
        2130903687,
        2130903932,
        2130903979,
        2130903981,
        2130903982,
        2130903983,
        2130903984,
        2130904105,
        2130904354,
    };
    /**
     * Twenty-one ids. Its first sixteen entries match styleableIds078, but its closing run goes
     * from 2130904383 to 2130904387, while that array's runs from 2130904384 to 2130904388. As a
     * result, 2130904384 is index 17 here and index 16 there.
     */
    public static final int[] styleableIds083 = new int[] {
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130903402,
        2130903593,
        2130903930,
        2130903932,
        2130904354,
        2130904356,
        2130904383,
        2130904384,
        2130904385,
        2130904386,
        2130904387,
    };
    /**
     * Thirteen ids, all large, at indices 0 to 12.
     */
    public static final int[] styleableIds084 = new int[] {
        2130903593,
        2130903932,
        2130903933,
        2130903934,
        2130903952,
        2130903954,
        2130903955,
        2130904358,
        2130904359,
        2130904360,
        2130904377,
        2130904378,
        2130904379,
    };
    /**
     * Seventy-six ids. Nine small values fill indices 0 to 8, so 2130903147 is index 9. The long
     * block that starts at 2130903706 also appears in styleableIds047, but at a different starting
     * index: 2130903706 is index 16 here and index 55 there.
     */
    public static final int[] styleableIds085 = new int[] {
        16842948,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843701,
        16843702,
        2130903147,
        2130903148,
        2130903149,
        2130903221,
        2130903360,
        2130903361,
        2130903598,
        2130903706,
        2130903707,
        2130903708,
        2130903709,
        2130903710,
        2130903711,
        2130903712,
        2130903713,
        2130903714,
        2130903715,
        2130903716,
        2130903717,
        2130903718,
        2130903719,
        2130903720,
        2130903721,
        2130903722,
        2130903723,
        2130903724,
        2130903725,
        2130903726,
        2130903727,
        2130903728,
        2130903729,
        2130903730,
        2130903731,
        2130903732,
        2130903733,
        2130903734,
        2130903735,
        2130903736,
        2130903737,
        2130903738,
        2130903739,
        2130903741,
        2130903742,
        2130903743,
        2130903744,
        2130903745,
        2130903746,
        2130903747,
        2130903748,
        2130903749,
        2130903750,
        2130903751,
        2130903753,
        2130903754,
        2130903755,
        2130903756,
        2130903757,
        2130903758,
        2130903759,
        2130903760,
        2130903761,
        2130903764,
        2130903769,
        2130903867,
        2130903871,
        2130903879,
        2130903883,
    };
    /**
     * Nine ids. Five small values come before 2130903441 at index 5.
     */
    public static final int[] styleableIds086 = new int[] {
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130903441,
        2130903446,
        2130903872,
        2130904088,
    };
    /**
     * Four small ids, starting with 16842931.
     */
    public static final int[] styleableIds087 = new int[] {
        16842931,
        16842996,
        16842997,
        16843137,
    };
    /**
     * Two ids, 2130903642 and 2130903646.
     */
    public static final int[] styleableIds088 = new int[] {
        2130903642,
        2130903646,
    };
    /**
     * Two consecutive small ids, 16843436 and 16843437.
     */
    public static final int[] styleableIds089 = new int[] {
        16843436,
        16843437,
    };
    /**
     * Five ids. styleableIds122 holds the same first four values, so the only difference is index
     * 4, 2130904369.
     */
    public static final int[] styleableIds090 = new int[] {
        16842930,
        16843256,
        2130903494,
        2130903495,
        2130904369,
    };
    /**
     * Three ids: 2130903258 first, then the pair 2130903635 and 2130903636.
     */
    public static final int[] styleableIds091 = new int[] {
        2130903258,
        2130903635,
        2130903636,
    };
    /**
     * Seventeen consecutive ids, 2130903797 to 2130903813. An entry's index equals its value minus
     * 2130903797, so the last is index 16.
     */
    public static final int[] styleableIds092 = new int[] {
        2130903797,
        2130903798,
        2130903799,
        2130903800,
        2130903801,
        2130903802,
        2130903803,
        2130903804,
        2130903805,
        2130903806,
        2130903807,
        2130903808,
        2130903809,
        2130903810,
        2130903811,
        2130903812,
        2130903813,
    };
    /**
     * Four consecutive ids, 2130903122 to 2130903125.
     */
    public static final int[] styleableIds093 = new int[] {
        2130903122,
        2130903123,
        2130903124,
        2130903125,
    };
    /**
     * Six consecutive ids, 2130903818 to 2130903823.
     */
    public static final int[] styleableIds094 = new int[] {
        2130903818,
        2130903819,
        2130903820,
        2130903821,
        2130903822,
        2130903823,
    };
    /**
     * Six ids: two small values, then four consecutive large ones at indices 2 to 5.
     */
    public static final int[] styleableIds095 = new int[] {
        16843296,
        16843916,
        2130904097,
        2130904098,
        2130904099,
        2130904100,
    };
    /**
     * Twenty-two ids. Six small values occupy indices 0 to 5, so 2130903129 is index 6 and
     * 2130904327 is index 21.
     */
    public static final int[] styleableIds096 = new int[] {
        16842964,
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130903129,
        2130903130,
        2130903388,
        2130903474,
        2130903623,
        2130903625,
        2130903626,
        2130903627,
        2130903630,
        2130903631,
        2130904045,
        2130904071,
        2130904079,
        2130904160,
        2130904161,
        2130904327,
    };
    /**
     * Four ids. Index 0, 16842766, is also the first entry of other arrays here, such as
     * styleableIds064 and styleableIds111.
     */
    public static final int[] styleableIds097 = new int[] {
        16842766,
        2130903227,
        2130904068,
        2130904104,
    };
    /**
     * Ten ids, ending with the three consecutive values 2130904400 to 2130904402 at indices 7 to
     * 9.
     */
    public static final int[] styleableIds098 = new int[] {
        16843277,
        2130903415,
        2130903416,
        2130903417,
        2130903418,
        2130903947,
        2130904029,
        2130904400,
        2130904401,
        2130904402,
    };
    /**
     * Ten ids. Its first four values, 16843191 to 16843194, are the same run found at indices 1 to
     * 4 of styleableIds096.
     */
    public static final int[] styleableIds099 = new int[] {
        16843191,
        16843192,
        16843193,
        16843194,
        2130903659,
        2130903671,
        2130903672,
        2130903679,
        2130903680,
        2130903684,
    };
    /**
     * Thirteen ids. The consecutive values 2130903231 to 2130903234 sit at indices 3 to 6.
     */
    public static final int[] styleableIds100 = new int[] {
        16843237,
        2130903205,
        2130903229,
        2130903231,
        2130903232,
        2130903233,
        2130903234,
        2130904045,
        2130904071,
        2130904079,
        2130904151,
        2130904160,
        2130904161,
    };
    /**
     * Eleven ids, ending with 2130904367, which is also the last entry of styleableIds104 and
     * styleableIds172.
     */
    public static final int[] styleableIds101 = new int[] {
        16843015,
        2130903190,
        2130903192,
        2130903194,
        2130903195,
        2130903200,
        2130903220,
        2130903236,
        2130903496,
        2130903503,
        2130904367,
    };
    /**
     * Two consecutive ids, 2130904152 and 2130904153.
     */
    public static final int[] styleableIds102 = new int[] {
        2130904152,
        2130904153,
    };
    /**
     * Five ids. 2130903444 and 2130903445 at indices 1 and 2 also sit side by side in
     * styleableIds133.
     */
    public static final int[] styleableIds103 = new int[] {
        2130903442,
        2130903444,
        2130903445,
        2130903447,
        2130903695,
    };
    /**
     * Two ids, both also in styleableIds101, where they are indices 5 and 10 rather than 0 and 1.
     */
    public static final int[] styleableIds104 = new int[] {
        2130903200,
        2130904367,
    };
    /**
     * Two ids, 2130904071 and 2130904079. The same pair appears together in other arrays here,
     * such as styleableIds031 and styleableIds157.
     */
    public static final int[] styleableIds105 = new int[] {
        2130904071,
        2130904079,
    };
    /**
     * Six ids in two runs of three: 2130904291 to 2130904293 at indices 0 to 2, and 2130904345 to
     * 2130904347 at indices 3 to 5.
     */
    public static final int[] styleableIds106 = new int[] {
        2130904291,
        2130904292,
        2130904293,
        2130904345,
        2130904346,
        2130904347,
    };
    /**
     * Three ids. styleableIds108 differs from this array only at index 0.
     */
    public static final int[] styleableIds107 = new int[] {
        16843958,
        16844159,
        2130903774,
    };
    /**
     * Three ids. 16842804 at index 0 takes the place of the 16843958 in styleableIds107.
     */
    public static final int[] styleableIds108 = new int[] {
        16842804,
        16844159,
        2130903774,
    };
    /**
     * Two ids, 2130903271 and 2130903688.
     */
    public static final int[] styleableIds109 = new int[] {
        2130903271,
        2130903688,
    };
    /**
     * Five ids at indices 0 to 4, ending with 2130904313.
     */
    public static final int[] styleableIds110 = new int[] {
        2130903793,
        2130903795,
        2130903940,
        2130904169,
        2130904313,
    };
    /**
     * Six small ids. The consecutive values 16843230 to 16843232 sit at indices 3 to 5.
     */
    public static final int[] styleableIds111 = new int[] {
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232,
    };
    /**
     * Twenty-three ids. Thirteen small values fill indices 0 to 12, so 2130903056 is index 13.
     */
    public static final int[] styleableIds112 = new int[] {
        16842754,
        16842766,
        16842960,
        16843014,
        16843156,
        16843230,
        16843231,
        16843233,
        16843234,
        16843235,
        16843236,
        16843237,
        16843375,
        2130903056,
        2130903076,
        2130903078,
        2130903096,
        2130903364,
        2130903630,
        2130903631,
        2130903950,
        2130904086,
        2130904335,
    };
    /**
     * Nine ids. The six consecutive small values 16843052 to 16843057 fill indices 1 to 6.
     */
    public static final int[] styleableIds113 = new int[] {
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130904017,
        2130904162,
    };
    /**
     * Six consecutive ids, 2130903884 to 2130903889.
     */
    public static final int[] styleableIds114 = new int[] {
        2130903884,
        2130903885,
        2130903886,
        2130903887,
        2130903888,
        2130903889,
    };
    /**
     * Ten ids, all large. The consecutive values 2130904022 to 2130904024 sit at indices 6 to 8.
     */
    public static final int[] styleableIds115 = new int[] {
        2130903099,
        2130903102,
        2130903452,
        2130903929,
        2130903931,
        2130903979,
        2130904022,
        2130904023,
        2130904024,
        2130904354,
    };
    /**
     * Eight consecutive ids, 2130903919 to 2130903926.
     */
    public static final int[] styleableIds116 = new int[] {
        2130903919,
        2130903920,
        2130903921,
        2130903922,
        2130903923,
        2130903924,
        2130903925,
        2130903926,
    };
    /**
     * Two ids, 2130903953 and 2130903956.
     */
    public static final int[] styleableIds117 = new int[] {
        2130903953,
        2130903956,
    };
    /**
     * Twenty-five ids. Nine small values come first, so 2130903163 is index 9 and 2130904286 is
     * index 24.
     */
    public static final int[] styleableIds118 = new int[] {
        16842901,
        16842902,
        16842903,
        16842904,
        16842927,
        16843087,
        16843108,
        16843692,
        16844085,
        2130903163,
        2130903164,
        2130904051,
        2130904260,
        2130904261,
        2130904262,
        2130904263,
        2130904264,
        2130904278,
        2130904279,
        2130904280,
        2130904281,
        2130904283,
        2130904284,
        2130904285,
        2130904286,
    };
    /**
     * Six ids at indices 0 to 5, ending with 2130904090.
     */
    public static final int[] styleableIds119 = new int[] {
        2130903105,
        2130903401,
        2130903698,
        2130903890,
        2130903930,
        2130904090,
    };
    /**
     * Two ids. 2130903699 at index 1 also appears in styleableIds185.
     */
    public static final int[] styleableIds120 = new int[] {
        2130903419,
        2130903699,
    };
    /**
     * Three consecutive ids, 2130904219 to 2130904221.
     */
    public static final int[] styleableIds121 = new int[] {
        2130904219,
        2130904220,
        2130904221,
    };
    /**
     * Four ids, the same as the first four entries of styleableIds090.
     */
    public static final int[] styleableIds122 = new int[] {
        16842930,
        16843256,
        2130903494,
        2130903495,
    };
    /**
     * Eleven ids. The five consecutive values 2130903994 to 2130903998 sit at indices 5 to 9.
     */
    public static final int[] styleableIds123 = new int[] {
        16842960,
        2130903430,
        2130903493,
        2130903506,
        2130903696,
        2130903994,
        2130903995,
        2130903996,
        2130903997,
        2130903998,
        2130904043,
    };
    /**
     * Four ids: two small values, then two large ones.
     */
    public static final int[] styleableIds124 = new int[] {
        16842755,
        16843245,
        2130903107,
        2130903948,
    };
    /**
     * Four ids. 2130903042 at index 1 is also index 1 of styleableIds008.
     */
    public static final int[] styleableIds125 = new int[] {
        16844014,
        2130903042,
        2130903877,
        2130904364,
    };
    /**
     * One id, 2130904140, read at index 0.
     */
    public static final int[] styleableIds126 = new int[] {
        2130904140,
    };
    /**
     * One id, 2130903937, read at index 0.
     */
    public static final int[] styleableIds127 = new int[] {
        2130903937,
    };
    /**
     * One id, 2130903421, read at index 0.
     */
    public static final int[] styleableIds128 = new int[] {
        2130903421,
    };
    /**
     * One id, 2130903597, read at index 0.
     */
    public static final int[] styleableIds129 = new int[] {
        2130903597,
    };
    /**
     * Five ids: three small values, then 2130903814 and 2130904071.
     */
    public static final int[] styleableIds130 = new int[] {
        16843093,
        16843097,
        16843173,
        2130903814,
        2130904071,
    };
    /**
     * Fourteen ids, starting with 2130903129 and 2130903474. 2130903684 at index 11 is also the
     * last entry of styleableIds099.
     */
    public static final int[] styleableIds131 = new int[] {
        2130903129,
        2130903474,
        2130903657,
        2130903658,
        2130903663,
        2130903664,
        2130903668,
        2130903669,
        2130903670,
        2130903682,
        2130903683,
        2130903684,
        2130903693,
        2130903873,
    };
    /**
     * Five ids at indices 0 to 4.
     */
    public static final int[] styleableIds132 = new int[] {
        2130903601,
        2130903666,
        2130903875,
        2130903964,
        2130903970,
    };
    /**
     * Thirty-five ids. Four small values come first, so 2130903168 is index 4 and 2130904336 is
     * index 34.
     */
    public static final int[] styleableIds133 = new int[] {
        16842931,
        16842964,
        16842973,
        16843039,
        2130903168,
        2130903444,
        2130903445,
        2130903463,
        2130903474,
        2130903601,
        2130903658,
        2130903660,
        2130903662,
        2130903663,
        2130903664,
        2130903665,
        2130903670,
        2130903671,
        2130903672,
        2130903673,
        2130903674,
        2130903675,
        2130903676,
        2130903677,
        2130903681,
        2130903684,
        2130903685,
        2130903873,
        2130904071,
        2130904079,
        2130904163,
        2130904164,
        2130904165,
        2130904166,
        2130904336,
    };
    /**
     * Three ids: two small values, then 2130904049.
     */
    public static final int[] styleableIds134 = new int[] {
        16842753,
        16842960,
        2130904049,
    };
    /**
     * Two ids, 2130903268 and 2130904217.
     */
    public static final int[] styleableIds135 = new int[] {
        2130903268,
        2130904217,
    };
    /**
     * Nineteen ids. The five consecutive values 2130904119 to 2130904123 sit at indices 11 to 15.
     */
    public static final int[] styleableIds136 = new int[] {
        2130903111,
        2130903449,
        2130903450,
        2130903451,
        2130903773,
        2130903863,
        2130903870,
        2130903935,
        2130903945,
        2130903958,
        2130904046,
        2130904119,
        2130904120,
        2130904121,
        2130904122,
        2130904123,
        2130904337,
        2130904338,
        2130904339,
    };
    /**
     * Three ids. 16843126 also appears in styleableIds163, at index 1.
     */
    public static final int[] styleableIds137 = new int[] {
        16843126,
        16843465,
        2130903961,
    };
    /**
     * One id, 2130904148.
     */
    public static final int[] styleableIds138 = new int[] {
        2130904148,
    };
    /**
     * Thirty-six ids. Sixteen small values fill indices 0 to 15, so 2130903091 is index 16 and
     * 2130904389 is index 35.
     */
    public static final int[] styleableIds139 = new int[] {
        16842754,
        16842765,
        16842766,
        16842994,
        16843233,
        16843238,
        16843240,
        16843241,
        16843242,
        16843243,
        16843244,
        16843245,
        16843246,
        16843491,
        16844124,
        16844129,
        2130903091,
        2130903093,
        2130903425,
        2130903428,
        2130903479,
        2130903481,
        2130903592,
        2130903623,
        2130903628,
        2130903656,
        2130903686,
        2130903697,
        2130903959,
        2130903986,
        2130904065,
        2130904083,
        2130904103,
        2130904177,
        2130904312,
        2130904389,
    };
    /**
     * Four ids, equal in content to styleableIds141 but a different array object. A reference
     * comparison tells them apart, while their values and indices match.
     */
    public static final int[] styleableIds140 = new int[] {
        16842994,
        16843049,
        16843050,
        2130903092,
    };
    /**
     * Four ids, the same values in the same order as styleableIds140.
     */
    public static final int[] styleableIds141 = new int[] {
        16842994,
        16843049,
        16843050,
        2130903092,
    };
    /**
     * Three ids, with 16843239 at index 0.
     */
    public static final int[] styleableIds142 = new int[] {
        16843239,
        2130903650,
        2130903960,
    };
    /**
     * Four ids. Its last two, 2130903867 and 2130903871, also appear near the end of
     * styleableIds085.
     */
    public static final int[] styleableIds143 = new int[] {
        16843039,
        16843040,
        2130903867,
        2130903871,
    };
    /**
     * Seventeen ids. The ten consecutive values 2130904004 to 2130904013 fill indices 4 to 13.
     */
    public static final int[] styleableIds144 = new int[] {
        2130903222,
        2130903435,
        2130903467,
        2130903472,
        2130904004,
        2130904005,
        2130904006,
        2130904007,
        2130904008,
        2130904009,
        2130904010,
        2130904011,
        2130904012,
        2130904013,
        2130904063,
        2130904182,
        2130904183,
    };
    /**
     * Five ids: two small values, then 2130903740, 2130903930 and 2130904380.
     */
    public static final int[] styleableIds145 = new int[] {
        16842972,
        16843551,
        2130903740,
        2130903930,
        2130904380,
    };
    /**
     * One id, 2130903846, which is also index 1 of styleableIds042.
     */
    public static final int[] styleableIds146 = new int[] {
        2130903846,
    };
    /**
     * Two ids, 2130903881 and 2130904370.
     */
    public static final int[] styleableIds147 = new int[] {
        2130903881,
        2130904370,
    };
    /**
     * Two ids, 2130903963 and 2130903969.
     */
    public static final int[] styleableIds148 = new int[] {
        2130903963,
        2130903969,
    };
    /**
     * Twelve ids. Three small values come first, then the consecutive values 2130903535 to
     * 2130903539 at indices 3 to 7.
     */
    public static final int[] styleableIds149 = new int[] {
        16842948,
        16842987,
        16842993,
        2130903535,
        2130903536,
        2130903537,
        2130903538,
        2130903539,
        2130903700,
        2130904044,
        2130904110,
        2130904138,
    };
    /**
     * Five ids at indices 0 to 4.
     */
    public static final int[] styleableIds150 = new int[] {
        2130903620,
        2130903621,
        2130904368,
        2130904373,
        2130904374,
    };
    /**
     * One id, 2130903651.
     */
    public static final int[] styleableIds151 = new int[] {
        2130903651,
    };
    /**
     * One id, 2130903157, the value that the ascending run in styleableIds031 skips.
     */
    public static final int[] styleableIds152 = new int[] {
        2130903157,
    };
    /**
     * Twelve ids. Three small values come first, so 2130903420 is index 3.
     */
    public static final int[] styleableIds153 = new int[] {
        16842804,
        16843087,
        16843088,
        2130903420,
        2130903423,
        2130903474,
        2130903590,
        2130903609,
        2130903940,
        2130904160,
        2130904161,
        2130904311,
    };
    /**
     * Twenty-seven ids. Seven small values fill indices 0 to 6, making 2130903100 index 7 and
     * 2130904381 index 26.
     */
    public static final int[] styleableIds154 = new int[] {
        16842804,
        16842970,
        16843039,
        16843087,
        16843088,
        16843296,
        16843364,
        2130903100,
        2130903101,
        2130903113,
        2130903273,
        2130903354,
        2130903422,
        2130903596,
        2130903601,
        2130903609,
        2130903632,
        2130903697,
        2130904025,
        2130904026,
        2130904056,
        2130904057,
        2130904058,
        2130904167,
        2130904176,
        2130904366,
        2130904381,
    };
    /**
     * Seven ids. Two small values come before 2130903086 at index 2.
     */
    public static final int[] styleableIds155 = new int[] {
        16842994,
        16843062,
        2130903086,
        2130903878,
        2130904062,
        2130904091,
        2130904363,
    };
    /**
     * Ten ids. The run 2130903383 to 2130903393 skips 2130903388, which appears in styleableIds096
     * instead, so 2130903389 is index 5.
     */
    public static final int[] styleableIds156 = new int[] {
        2130903383,
        2130903384,
        2130903385,
        2130903386,
        2130903387,
        2130903389,
        2130903390,
        2130903391,
        2130903392,
        2130903393,
    };
    /**
     * Eleven ids. Indices 0 to 6 hold the consecutive values 2130903371 to 2130903377, and the
     * last four values also appear in styleableIds100.
     */
    public static final int[] styleableIds157 = new int[] {
        2130903371,
        2130903372,
        2130903373,
        2130903374,
        2130903375,
        2130903376,
        2130903377,
        2130904071,
        2130904079,
        2130904160,
        2130904161,
    };
    /**
     * Eight ids. The first four match the first four entries of styleableIds031.
     */
    public static final int[] styleableIds158 = new int[] {
        16843039,
        16843040,
        16843840,
        2130903129,
        2130903152,
        2130903382,
        2130904071,
        2130904079,
    };
    /**
     * Three ids: 2130903197, 2130903333 and 2130904052.
     */
    public static final int[] styleableIds159 = new int[] {
        2130903197,
        2130903333,
        2130904052,
    };
    /**
     * Twenty-five ids. Five small values come first, so 2130903599 is index 5 and 2130904348 is
     * index 24.
     */
    public static final int[] styleableIds160 = new int[] {
        16842766,
        16842788,
        16843078,
        16843486,
        16843487,
        2130903599,
        2130903600,
        2130903691,
        2130903692,
        2130903882,
        2130904289,
        2130904290,
        2130904294,
        2130904295,
        2130904296,
        2130904300,
        2130904301,
        2130904302,
        2130904306,
        2130904307,
        2130904308,
        2130904341,
        2130904342,
        2130904343,
        2130904348,
    };
    /**
     * Three consecutive ids, 2130904107 to 2130904109.
     */
    public static final int[] styleableIds161 = new int[] {
        2130904107,
        2130904108,
        2130904109,
    };
    /**
     * Ten ids: one small value, then nine large ones ending with the pair 2130904071 and
     * 2130904079.
     */
    public static final int[] styleableIds162 = new int[] {
        16843039,
        2130903077,
        2130903103,
        2130903126,
        2130903129,
        2130903130,
        2130903474,
        2130903864,
        2130904071,
        2130904079,
    };
    /**
     * Five ids: four small values, then 2130904001 at index 4.
     */
    public static final int[] styleableIds163 = new int[] {
        16842930,
        16843126,
        16843131,
        16843362,
        2130904001,
    };
    /**
     * Three ids: 2130904019, then the pair 2130904060 and 2130904061.
     */
    public static final int[] styleableIds164 = new int[] {
        2130904019,
        2130904060,
        2130904061,
    };
    /**
     * Seven ids. Indices 3 to 6 hold 2130904114 to 2130904117, the same values that fill indices 1
     * to 4 of styleableIds166.
     */
    public static final int[] styleableIds165 = new int[] {
        2130903266,
        2130903540,
        2130903541,
        2130904114,
        2130904115,
        2130904116,
        2130904117,
    };
    /**
     * Five ids: 2130903988 at index 0, then the four values that end styleableIds165.
     */
    public static final int[] styleableIds166 = new int[] {
        2130903988,
        2130904114,
        2130904115,
        2130904116,
        2130904117,
    };
    /**
     * Two ids, 16842960 and 2130903362. The second also opens styleableIds186.
     */
    public static final int[] styleableIds167 = new int[] {
        16842960,
        2130903362,
    };
    /**
     * Six ids, equal in content to styleableIds012 but a separate array.
     */
    public static final int[] styleableIds168 = new int[] {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533,
    };
    /**
     * One id, 16843161, which is also index 1 of styleableIds013 and index 0 of styleableIds014.
     */
    public static final int[] styleableIds169 = new int[] {
        16843161,
    };
    /**
     * One id, 2130903424.
     */
    public static final int[] styleableIds170 = new int[] {
        2130903424,
    };
    /**
     * Fourteen ids: three small values, then eleven large ones ending with the pair 2130904350 and
     * 2130904351.
     */
    public static final int[] styleableIds171 = new int[] {
        16843044,
        16843045,
        16843074,
        2130904092,
        2130904118,
        2130904180,
        2130904181,
        2130904185,
        2130904297,
        2130904298,
        2130904299,
        2130904340,
        2130904350,
        2130904351,
    };
    /**
     * One id, 2130904367.
     */
    public static final int[] styleableIds172 = new int[] {
        2130904367,
    };
    /**
     * Ten ids with the same values and order as styleableIds174. Each is its own array object.
     */
    public static final int[] styleableIds173 = new int[] {
        16843247,
        16843248,
        16843249,
        16843627,
        16843628,
        2130903439,
        2130904178,
        2130904179,
        2130904186,
        2130904187,
    };
    /**
     * Ten ids, equal in content to styleableIds173.
     */
    public static final int[] styleableIds174 = new int[] {
        16843247,
        16843248,
        16843249,
        16843627,
        16843628,
        2130903439,
        2130904178,
        2130904179,
        2130904186,
        2130904187,
    };
    /**
     * Three small ids: 16842754, 16842994 and 16843087.
     */
    public static final int[] styleableIds175 = new int[] {
        16842754,
        16842994,
        16843087,
    };
    /**
     * Twenty-seven ids from 2130904188 to 2130904216, skipping 2130904210 and 2130904213. The
     * first 22 are consecutive, so an index equals its value minus 2130904188 only up to index 21.
     * After that, 2130904211 is index 22.
     */
    public static final int[] styleableIds176 = new int[] {
        2130904188,
        2130904189,
        2130904190,
        2130904191,
        2130904192,
        2130904193,
        2130904194,
        2130904195,
        2130904196,
        2130904197,
        2130904198,
        2130904199,
        2130904200,
        2130904201,
        2130904202,
        2130904203,
        2130904204,
        2130904205,
        2130904206,
        2130904207,
        2130904208,
        2130904209,
        2130904211,
        2130904212,
        2130904214,
        2130904215,
        2130904216,
    };
    /**
     * Sixteen ids. Twelve small values come first, so the four large ones sit at indices 12 to 15.
     */
    public static final int[] styleableIds177 = new int[] {
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130903578,
        2130903587,
        2130904222,
        2130904277,
    };
    /**
     * Fourteen ids: nine small values, then 2130903163 at index 9.
     */
    public static final int[] styleableIds178 = new int[] {
        16842901,
        16842902,
        16842903,
        16843087,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        2130903163,
        2130903164,
        2130904268,
        2130904278,
        2130904279,
    };
    /**
     * One id, 2130904272.
     */
    public static final int[] styleableIds179 = new int[] {
        2130904272,
    };
    /**
     * Seventy-two ids, indices 0 to 71. Seven small values come first, so 2130903173 is index 7,
     * the run up to 2130903183 covers indices 7 to 17, and 2130904175 is index 71.
     */
    public static final int[] styleableIds180 = new int[] {
        16842766,
        16842906,
        16843039,
        16843071,
        16843088,
        16843095,
        16843098,
        2130903173,
        2130903174,
        2130903175,
        2130903176,
        2130903177,
        2130903178,
        2130903179,
        2130903180,
        2130903181,
        2130903182,
        2130903183,
        2130903394,
        2130903395,
        2130903396,
        2130903397,
        2130903398,
        2130903399,
        2130903482,
        2130903483,
        2130903484,
        2130903485,
        2130903486,
        2130903487,
        2130903488,
        2130903489,
        2130903497,
        2130903498,
        2130903499,
        2130903500,
        2130903501,
        2130903502,
        2130903504,
        2130903505,
        2130903509,
        2130903603,
        2130903604,
        2130903605,
        2130903606,
        2130903612,
        2130903613,
        2130903614,
        2130903615,
        2130903974,
        2130903975,
        2130903976,
        2130903977,
        2130903978,
        2130903989,
        2130903990,
        2130903991,
        2130904014,
        2130904015,
        2130904016,
        2130904071,
        2130904079,
        2130904141,
        2130904142,
        2130904143,
        2130904144,
        2130904145,
        2130904146,
        2130904147,
        2130904173,
        2130904174,
        2130904175,
    };
    /**
     * Three ids: 16842804, then the consecutive values 2130903490 and 2130903491.
     */
    public static final int[] styleableIds181 = new int[] {
        16842804,
        2130903490,
        2130903491,
    };
    /**
     * Thirty ids. The values 2130903365 to 2130903370 sit at indices 5 to 10 here and at indices 3
     * to 8 in styleableIds001.
     */
    public static final int[] styleableIds182 = new int[] {
        16842927,
        16843072,
        2130903191,
        2130903281,
        2130903282,
        2130903365,
        2130903366,
        2130903367,
        2130903368,
        2130903369,
        2130903370,
        2130903792,
        2130903794,
        2130903865,
        2130903873,
        2130903938,
        2130903939,
        2130904001,
        2130904168,
        2130904170,
        2130904171,
        2130904312,
        2130904316,
        2130904317,
        2130904318,
        2130904319,
        2130904320,
        2130904321,
        2130904323,
        2130904324,
    };
    /**
     * Eight ids: seven small values, with 2130903129 last at index 7.
     */
    public static final int[] styleableIds183 = new int[] {
        16842804,
        16842904,
        16842965,
        16842998,
        16843071,
        16843072,
        16843087,
        2130903129,
    };
    /**
     * Twelve ids. The nine consecutive values 16843552 to 16843560 sit at indices 0 to 8, one
     * position earlier than in styleableIds077, which starts with 16843551.
     */
    public static final int[] styleableIds184 = new int[] {
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130904352,
    };
    /**
     * Eleven ids: 16842960 at index 0, then ten large ones.
     */
    public static final int[] styleableIds185 = new int[] {
        16842960,
        2130903119,
        2130903358,
        2130903359,
        2130903468,
        2130903699,
        2130903927,
        2130903979,
        2130904139,
        2130904353,
        2130904355,
    };
    /**
     * Five ids: 2130903362, then the consecutive values 2130904038 to 2130904041.
     */
    public static final int[] styleableIds186 = new int[] {
        2130903362,
        2130904038,
        2130904039,
        2130904040,
        2130904041,
    };
    /**
     * Five ids: two small values, then three large ones.
     */
    public static final int[] styleableIds187 = new int[] {
        16842752,
        16842970,
        2130903965,
        2130903968,
        2130904287,
    };
    /**
     * Three ids: 16842964, 2130903129 and 2130903130.
     */
    public static final int[] styleableIds188 = new int[] {
        16842964,
        2130903129,
        2130903130,
    };
    /**
     * One id, 16842948, the same value that opens styleableIds047 and several other long arrays.
     */
    public static final int[] styleableIds189 = new int[] {
        16842948,
    };
    /**
     * Three small ids: 16842960, 16842994 and 16842995.
     */
    public static final int[] styleableIds190 = new int[] {
        16842960,
        16842994,
        16842995,
    };
    /**
     * Fifteen ids: one small value, then fourteen large ones from 2130903040 at index 1 to
     * 2130904376 at index 14.
     */
    public static final int[] styleableIds191 = new int[] {
        16842960,
        2130903040,
        2130903041,
        2130903267,
        2130903468,
        2130903633,
        2130903634,
        2130903927,
        2130903932,
        2130903957,
        2130903979,
        2130904070,
        2130904353,
        2130904362,
        2130904376,
    };
    /**
     * One id, 2130903357, which also appears in styleableIds048.
     */
    public static final int[] styleableIds192 = new int[] {
        2130903357,
    };
}
