/*
 * Holds a table of int arrays as public static final fields, attrIds1 through attrIds175, with no
 * methods, so callers read the fields directly and the class keeps no other state. Every nonempty
 * array is in strictly ascending order with no value repeated inside it, while one value may recur
 * across several arrays. Many arrays are empty, and a few pairs have identical contents but remain
 * separate objects. Only the references are final: any caller can overwrite an element, and every
 * other reader of that field then sees the changed value.
 */
package app.res;

/**
 * Attribute id arrays for styleable resources.
 */
public final class StyleableAttrs {
    /**
     * Like every nonempty array below, the values run strictly ascending, and reordering an array
     * changes which value sits at each index. The largest value in the table, 2130969848, is still
     * below Integer.MAX_VALUE (2147483647), so each literal fits an int.
     */
    public static final int[] attrIds1 = {
        2130969172, 2130969178,
    };

    /**
     * Zero length: a loop over it runs no times, and reading index 0 throws
     * ArrayIndexOutOfBoundsException. Each empty field is its own object, so attrIds12 == attrIds2
     * is false.
     */
    public static final int[] attrIds2 = {
    };

    /**
     * 16842931 also opens attrIds54 and attrIds88, where it likewise sits at index 0.
     */
    public static final int[] attrIds3 = {
        16842931,
    };

    public static final int[] attrIds4 = {
        16843071,
    };

    public static final int[] attrIds5 = {
    };

    /**
     * The values rise unevenly, so an element's index cannot be computed from its value and must
     * be found by scanning; for example, 2130969133 sits at index 3.
     */
    public static final int[] attrIds6 = {
        2130968656, 2130968663, 2130968816, 2130969133, 2130969646, 2130969785,
    };

    public static final int[] attrIds7 = {
        2130969046, 2130969179,
    };

    public static final int[] attrIds8 = {
    };

    /**
     * Same six values in the same order as attrIds149, but a distinct object: Arrays.equals
     * returns true, == returns false, and a write into one leaves the other unchanged.
     */
    public static final int[] attrIds9 = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
    };

    /**
     * 16843161 sits here at index 1; it is also attrIds11[0] and the sole element of attrIds150.
     */
    public static final int[] attrIds10 = {
        16842960, 16843161,
    };

    public static final int[] attrIds11 = {
        16843161, 16843849, 16843850, 16843851,
    };

    public static final int[] attrIds12 = {
    };

    public static final int[] attrIds13 = {
        2130969626, 2130969627, 2130969629, 2130969630,
    };

    public static final int[] attrIds14 = {
        2130969299, 2130969300, 2130969301,
    };

    public static final int[] attrIds15 = {
    };

    public static final int[] attrIds16 = {
        16843033, 2130969617, 2130969770, 2130969771,
    };

    public static final int[] attrIds17 = {
        16843074, 2130969766, 2130969767, 2130969768,
    };

    public static final int[] attrIds18 = {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667,
    };

    public static final int[] attrIds19 = {
    };

    public static final int[] attrIds20 = {
    };

    /**
     * Thirteen consecutive values, so element i equals 2130968632 + i for i in 0..12; for example,
     * index 5 holds 2130968637 and index 12 holds 2130968644.
     */
    public static final int[] attrIds21 = {
        2130968632, 2130968633, 2130968634, 2130968635, 2130968636, 2130968637, 2130968638,
        2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644,
    };

    public static final int[] attrIds22 = {
    };

    public static final int[] attrIds23 = {
    };

    public static final int[] attrIds24 = {
    };

    public static final int[] attrIds25 = {
    };

    public static final int[] attrIds26 = {
        16843072, 2130969190,
    };

    public static final int[] attrIds27 = {
    };

    public static final int[] attrIds28 = {
        2130968620,
    };

    public static final int[] attrIds29 = {
        2130969522, 2130969576,
    };

    public static final int[] attrIds30 = {
    };

    /**
     * Ten consecutive values: element i is 2130968732 + i, so index 9 holds 2130968741.
     */
    public static final int[] attrIds31 = {
        2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738,
        2130968739, 2130968740, 2130968741,
    };

    public static final int[] attrIds32 = {
        16843016, 2130968743, 2130968744, 2130968745,
    };

    public static final int[] attrIds33 = {
    };

    /**
     * Shares 2130969568 and 2130969601 with attrIds97, whose first value 2130968747 is one below
     * this array's first value, 2130968748.
     */
    public static final int[] attrIds34 = {
        2130968748, 2130968767, 2130968768, 2130968769, 2130969568, 2130969600, 2130969601,
    };

    public static final int[] attrIds35 = {
        2130968795, 2130968796, 2130968797, 2130968798,
    };

    public static final int[] attrIds36 = {
        2130968779, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785,
        2130968786,
    };

    public static final int[] attrIds37 = {
    };

    public static final int[] attrIds38 = {
        2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922,
        2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929,
    };

    public static final int[] attrIds39 = {
        2130969174, 2130969176, 2130969177,
    };

    public static final int[] attrIds40 = {
        2130968805, 2130968808,
    };

    public static final int[] attrIds41 = {
        2130968806, 2130969383, 2130969569,
    };

    public static final int[] attrIds42 = {
        2130968820,
    };

    public static final int[] attrIds43 = {
    };

    public static final int[] attrIds44 = {
        2130969230, 2130969231,
    };

    public static final int[] attrIds45 = {
        16843173, 16843551, 16844359, 2130968621, 2130969218,
    };

    public static final int[] attrIds46 = {
        16843015, 2130968715, 2130968722, 2130968723,
    };

    public static final int[] attrIds47 = {
    };

    /**
     * By far the longest array, with all the smaller values first. Its run from 2130969235 to
     * 2130969290 is consecutive except for 2130969281, which appears in attrIds54 instead.
     * 2130969100 is also skipped between 2130969099 and 2130969101. Some members recur alone
     * elsewhere, such as 16843071 in attrIds4 and 2130968874 in attrIds173.
     */
    public static final int[] attrIds48 = {
        16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996,
        16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072,
        16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968674, 2130968675, 2130968676,
        2130968742, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968874, 2130968877, 2130968878,
        2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095,
        2130969096, 2130969097, 2130969098, 2130969099, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105,
        2130969128, 2130969224, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241,
        2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
        2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259,
        2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
        2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277,
        2130969278, 2130969279, 2130969280, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287,
        2130969288, 2130969289, 2130969290, 2130969294, 2130969295, 2130969302,
    };

    public static final int[] attrIds49 = {
        2130969528, 2130969529, 2130969530, 2130969531,
    };

    public static final int[] attrIds50 = {
        2130968880, 2130969504,
    };

    public static final int[] attrIds51 = {
    };

    public static final int[] attrIds52 = {
    };

    public static final int[] attrIds53 = {
        2130969217, 2130969631,
    };

    /**
     * 2130969281 at index 4 is the value missing from attrIds48's long consecutive run.
     */
    public static final int[] attrIds54 = {
        16842931, 2130969227, 2130969228, 2130969229, 2130969281, 2130969292, 2130969293,
    };

    /**
     * Thirty-two consecutive values: element i is 2130968930 + i, so the last, index 31, is
     * 2130968961.
     */
    public static final int[] attrIds55 = {
        2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936,
        2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945,
        2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954,
        2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961,
    };

    public static final int[] attrIds56 = {
    };

    public static final int[] attrIds57 = {
    };

    /**
     * The same value is attrIds59[1].
     */
    public static final int[] attrIds58 = {
        2130969023,
    };

    public static final int[] attrIds59 = {
        2130968819, 2130969023, 2130969057, 2130969140, 2130969581, 2130969585,
    };

    public static final int[] attrIds60 = {
        2130968677, 2130968678,
    };

    public static final int[] attrIds61 = {
    };

    /**
     * A one-element prefix of attrIds60, so attrIds62[0] == attrIds60[0].
     */
    public static final int[] attrIds62 = {
        2130968677,
    };

    public static final int[] attrIds63 = {
        2130969207, 2130969307,
    };

    public static final int[] attrIds64 = {
        2130969107,
    };

    public static final int[] attrIds65 = {
        2130969117,
    };

    /**
     * Seven consecutive values, 2130969109 + i for i in 0..6. The nearby 2130969107 and 2130969117
     * sit alone in attrIds64 and attrIds65.
     */
    public static final int[] attrIds66 = {
        2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115,
    };

    public static final int[] attrIds67 = {
    };

    public static final int[] attrIds68 = {
        2130969118,
    };

    public static final int[] attrIds69 = {
        16843017, 16843264, 2130969122,
    };

    public static final int[] attrIds70 = {
        16842755, 16842960, 16842961,
    };

    /**
     * This is attrIds70 without its middle value, so index 1 differs: 16842961 here against
     * 16842960 there.
     */
    public static final int[] attrIds71 = {
        16842755, 16842961,
    };

    public static final int[] attrIds72 = {
    };

    public static final int[] attrIds73 = {
        16843173, 16844052,
    };

    public static final int[] attrIds74 = {
        2130968619, 2130968870, 2130968871, 2130969464, 2130969553, 2130969554, 2130969838,
    };

    public static final int[] attrIds75 = {
    };

    public static final int[] attrIds76 = {
    };

    /**
     * The values 2130969467 through 2130969474 are split, with no overlap, among three arrays.
     * This one takes 2130969468, 2130969470, 2130969471 and 2130969474. attrIds133 takes
     * 2130969467 and 2130969473, and attrIds168 takes 2130969469 and 2130969472.
     */
    public static final int[] attrIds77 = {
        2130969468, 2130969470, 2130969471, 2130969474,
    };

    /**
     * Start of ten empty arrays in a row, attrIds78 through attrIds87, each of length zero.
     */
    public static final int[] attrIds78 = {
    };

    public static final int[] attrIds79 = {
    };

    public static final int[] attrIds80 = {
    };

    public static final int[] attrIds81 = {
    };

    public static final int[] attrIds82 = {
    };

    public static final int[] attrIds83 = {
    };

    public static final int[] attrIds84 = {
    };

    public static final int[] attrIds85 = {
    };

    public static final int[] attrIds86 = {
    };

    public static final int[] attrIds87 = {
    };

    public static final int[] attrIds88 = {
        16842931, 16842996, 16842997, 16843137,
    };

    public static final int[] attrIds89 = {
        2130969170, 2130969175,
    };

    public static final int[] attrIds90 = {
        16843436, 16843437,
    };

    public static final int[] attrIds91 = {
        2130968776, 2130969163, 2130969164,
    };

    /**
     * Sixteen consecutive values, 2130969328 + i. The run continues in other arrays: 2130969344 is
     * in attrIds121, 2130969345 to 2130969354 fill attrIds129, and 2130969355 to 2130969360 fill
     * attrIds94.
     */
    public static final int[] attrIds92 = {
        2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334,
        2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343,
    };

    public static final int[] attrIds93 = {
        2130968658, 2130968659, 2130968660, 2130968661,
    };

    public static final int[] attrIds94 = {
        2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360,
    };

    public static final int[] attrIds95 = {
        16843296,
    };

    public static final int[] attrIds96 = {
    };

    public static final int[] attrIds97 = {
        2130968747, 2130969568, 2130969601,
    };

    public static final int[] attrIds98 = {
    };

    public static final int[] attrIds99 = {
    };

    public static final int[] attrIds100 = {
    };

    /**
     * Same two values as attrIds103, held in a separate array. Its second value, 2130969839, is
     * also the sole element of attrIds154.
     */
    public static final int[] attrIds101 = {
        2130968722, 2130969839,
    };

    public static final int[] attrIds102 = {
        2130968992, 2130968994, 2130968995, 2130968997,
    };

    public static final int[] attrIds103 = {
        2130968722, 2130969839,
    };

    /**
     * Eleven consecutive values: element i is 2130969538 + i, ending at index 10 with 2130969548.
     */
    public static final int[] attrIds104 = {
        2130969538, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969544,
        2130969545, 2130969546, 2130969547, 2130969548,
    };

    public static final int[] attrIds105 = {
        2130969571, 2130969574,
    };

    /**
     * Differs from attrIds107 only at index 0, with 16843958 here and 16842804 there; indices 1
     * and 2 match.
     */
    public static final int[] attrIds106 = {
        16843958, 16844159, 2130969306,
    };

    public static final int[] attrIds107 = {
        16842804, 16844159, 2130969306,
    };

    public static final int[] attrIds108 = {
        2130968807, 2130969216,
    };

    public static final int[] attrIds109 = {
        2130969448, 2130969643, 2130969773,
    };

    public static final int[] attrIds110 = {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232,
    };

    public static final int[] attrIds111 = {
    };

    public static final int[] attrIds112 = {
    };

    public static final int[] attrIds113 = {
        2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415,
    };

    public static final int[] attrIds114 = {
    };

    /**
     * Eight consecutive values, 2130969428 + i for i in 0..7.
     */
    public static final int[] attrIds115 = {
        2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434,
        2130969435,
    };

    public static final int[] attrIds116 = {
        2130969458, 2130969461,
    };

    public static final int[] attrIds117 = {
    };

    public static final int[] attrIds118 = {
        2130968629, 2130968963, 2130969224, 2130969416, 2130969439, 2130969582,
    };

    public static final int[] attrIds119 = {
        2130968980, 2130969225,
    };

    public static final int[] attrIds120 = {
        2130969684, 2130969685, 2130969686,
    };

    public static final int[] attrIds121 = {
        16843093, 16843097, 16843173, 2130969344, 2130969571,
    };

    public static final int[] attrIds122 = {
    };

    public static final int[] attrIds123 = {
        2130969132, 2130969195, 2130969403,
    };

    public static final int[] attrIds124 = {
    };

    public static final int[] attrIds125 = {
        2130968804, 2130969683,
    };

    public static final int[] attrIds126 = {
    };

    public static final int[] attrIds127 = {
        16843126, 16843465, 2130969465,
    };

    public static final int[] attrIds128 = {
        2130969625,
    };

    /**
     * Ten consecutive values starting one past attrIds121's 2130969344, so element i is 2130969345
     * + i.
     */
    public static final int[] attrIds129 = {
        2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351,
        2130969352, 2130969353, 2130969354,
    };

    public static final int[] attrIds130 = {
        16842972, 16843551, 2130969269, 2130969439, 2130969848,
    };

    public static final int[] attrIds131 = {
        2130969383,
    };

    public static final int[] attrIds132 = {
        2130969407, 2130969840,
    };

    public static final int[] attrIds133 = {
        2130969467, 2130969473,
    };

    public static final int[] attrIds134 = {
    };

    public static final int[] attrIds135 = {
        2130969818,
    };

    public static final int[] attrIds136 = {
        2130969124, 2130969499, 2130969500, 2130969549, 2130969786,
    };

    public static final int[] attrIds137 = {
        2130969180,
    };

    public static final int[] attrIds138 = {
        2130968684,
    };

    public static final int[] attrIds139 = {
    };

    /**
     * Thirteen consecutive values, 2130969586 + i, so index 12 holds 2130969598.
     */
    public static final int[] attrIds140 = {
        2130969586, 2130969587, 2130969588, 2130969589, 2130969590, 2130969591, 2130969592,
        2130969593, 2130969594, 2130969595, 2130969596, 2130969597, 2130969598,
    };

    /**
     * Ascending with one gap, because 2130968904 is skipped. Element i equals 2130968899 + i only
     * up to index 4, and index 5 holds 2130968905.
     */
    public static final int[] attrIds141 = {
        2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968905, 2130968906,
        2130968907, 2130968908, 2130968909,
    };

    public static final int[] attrIds142 = {
    };

    public static final int[] attrIds143 = {
        2130968719, 2130968860, 2130969557,
    };

    public static final int[] attrIds144 = {
    };

    public static final int[] attrIds145 = {
        2130969604, 2130969605, 2130969606,
    };

    public static final int[] attrIds146 = {
    };

    public static final int[] attrIds147 = {
        16842930, 16843126, 16843131, 16843362, 2130969508,
    };

    public static final int[] attrIds148 = {
        16842960, 2130968879,
    };

    public static final int[] attrIds149 = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
    };

    public static final int[] attrIds150 = {
        16843161,
    };

    public static final int[] attrIds151 = {
        2130968983,
    };

    public static final int[] attrIds152 = {
    };

    public static final int[] attrIds153 = {
    };

    public static final int[] attrIds154 = {
        2130969839,
    };

    public static final int[] attrIds155 = {
        16842754, 16842994, 16843087,
    };

    /**
     * Twenty-six ascending values with 2130969677 and 2130969679 skipped. Element i is 2130969655
     * + i up to index 21 (2130969676), index 22 holds 2130969678, and indices 23 to 25 hold
     * 2130969680 to 2130969682.
     */
    public static final int[] attrIds156 = {
        2130969655, 2130969656, 2130969657, 2130969658, 2130969659, 2130969660, 2130969661,
        2130969662, 2130969663, 2130969664, 2130969665, 2130969666, 2130969667, 2130969668, 2130969669, 2130969670,
        2130969671, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969678, 2130969680, 2130969681,
        2130969682,
    };

    public static final int[] attrIds157 = {
    };

    public static final int[] attrIds158 = {
    };

    public static final int[] attrIds159 = {
        2130969737,
    };

    public static final int[] attrIds160 = {
    };

    public static final int[] attrIds161 = {
        16842804, 2130969036, 2130969037,
    };

    public static final int[] attrIds162 = {
        2130968631, 2130968777, 2130968999,
    };

    public static final int[] attrIds163 = {
    };

    public static final int[] attrIds164 = {
    };

    public static final int[] attrIds165 = {
    };

    public static final int[] attrIds166 = {
    };

    /**
     * 2130968879 at index 0 is also attrIds148[1]; the other four values are consecutive,
     * 2130969533 to 2130969536.
     */
    public static final int[] attrIds167 = {
        2130968879, 2130969533, 2130969534, 2130969535, 2130969536,
    };

    public static final int[] attrIds168 = {
        16842752, 16842970, 2130969469, 2130969472, 2130969752,
    };

    public static final int[] attrIds169 = {
        16842964, 2130968665, 2130968666,
    };

    public static final int[] attrIds170 = {
        16842948,
    };

    public static final int[] attrIds171 = {
        16842960, 16842994, 16842995,
    };

    public static final int[] attrIds172 = {
    };

    public static final int[] attrIds173 = {
        2130968874,
    };

    /**
     * Three consecutive values, 2130969819 to 2130969821. The value just below them, 2130969818,
     * sits alone in attrIds135.
     */
    public static final int[] attrIds174 = {
        2130969819, 2130969820, 2130969821,
    };

    /**
     * Thirteen consecutive values, 2130969822 + i, ending at 2130969834 at index 12. They pick up
     * exactly where attrIds174 stops, so the two arrays together cover 2130969819 to 2130969834
     * without a gap.
     */
    public static final int[] attrIds175 = {
        2130969822, 2130969823, 2130969824, 2130969825, 2130969826, 2130969827, 2130969828,
        2130969829, 2130969830, 2130969831, 2130969832, 2130969833, 2130969834,
    };

}
