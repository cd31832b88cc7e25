/*
 * Holds two kinds of compile-time data for Android attribute lookups. The ATTR_ ints are small
 * non-negative values from 0 to 26. The STYLEABLE_ int arrays hold resource ids whose top byte is
 * 0x01 for framework-package ids or 0x7f for the application package. An int array of attribute
 * ids is what Context.obtainStyledAttributes accepts, and the TypedArray it returns is read by
 * position. So an ATTR_ value used as a position only makes sense against an array long enough to
 * hold it. Nothing is computed at runtime beyond building the arrays once during class
 * initialisation.
 */
package com.htc.lib1.cc;

public final class StyleableAttrs {

	/**
	 * Every ATTR_ field is a constant variable, a static final int with a literal initialiser, so
	 * javac copies its value into each class that reads it; changing a value here has no effect on
	 * already-compiled readers until they are rebuilt.
	 */
	public static final int ATTR_A = 0x0d;
	public static final int ATTR_B = 0x06;
	public static final int ATTR_C = 0x02;
	public static final int ATTR_D = 0x10;
	public static final int ATTR_E = 0x0c;
	/**
	 * ATTR_F is 0x13, that is 19, so as a position it needs an array of 20 or more entries; among
	 * the arrays below, STYLEABLE_s with 25 entries is the shortest one long enough.
	 */
	public static final int ATTR_F = 0x13;
	public static final int ATTR_G = 0x0f;
	public static final int ATTR_H = 0x0e;
	public static final int ATTR_I = 0x12;
	public static final int ATTR_J = 0x07;
	public static final int ATTR_K = 0x03;
	/**
	 * ATTR_O has the same value as ATTR_C (2), and many other names share 0, 1 or 2; a switch
	 * cannot use two equal constants as case labels, so a switch on these values can use only one
	 * name per value.
	 */
	public static final int ATTR_O = 0x02;
	public static final int ATTR_P = 0x01;
	/**
	 * Zero selects the first entry of whatever array it is used against, so it is valid for every
	 * array here except the empty STYLEABLE_p.
	 */
	public static final int ATTR_Q = 0x00;
	public static final int ATTR_T = 0x01;
	public static final int ATTR_U = 0x00;
	public static final int ATTR_aA = 0x00;
	public static final int ATTR_aB = 0x0d;
	public static final int ATTR_aC = 0x0e;
	public static final int ATTR_aD = 0x0c;
	public static final int ATTR_aE = 0x03;
	public static final int ATTR_aF = 0x04;
	public static final int ATTR_aG = 0x0b;
	public static final int ATTR_aH = 0x02;
	public static final int ATTR_aI = 0x01;
	public static final int ATTR_aJ = 0x0f;
	public static final int ATTR_aL = 0x02;
	public static final int ATTR_aM = 0x06;
	public static final int ATTR_aN = 0x00;
	public static final int ATTR_aO = 0x05;
	public static final int ATTR_aP = 0x04;
	public static final int ATTR_aQ = 0x01;
	public static final int ATTR_aS = 0x00;
	public static final int ATTR_aX = 0x06;
	public static final int ATTR_aY = 0x00;
	public static final int ATTR_aZ = 0x03;
	public static final int ATTR_ab = 0x03;
	public static final int ATTR_ac = 0x02;
	public static final int ATTR_ad = 0x04;
	public static final int ATTR_ae = 0x07;
	public static final int ATTR_af = 0x00;
	public static final int ATTR_ag = 0x01;
	public static final int ATTR_ah = 0x05;
	public static final int ATTR_ai = 0x06;
	public static final int ATTR_al = 0x02;
	public static final int ATTR_am = 0x03;
	public static final int ATTR_an = 0x04;
	public static final int ATTR_ao = 0x01;
	public static final int ATTR_ap = 0x00;
	public static final int ATTR_aq = 0x01;
	public static final int ATTR_ar = 0x00;
	public static final int ATTR_as = 0x02;
	public static final int ATTR_at = 0x03;
	public static final int ATTR_av = 0x00;
	public static final int ATTR_ax = 0x00;
	public static final int ATTR_ay = 0x01;
	public static final int ATTR_bA = 0x07;
	public static final int ATTR_bB = 0x09;
	public static final int ATTR_bE = 0x01;
	public static final int ATTR_bF = 0x00;
	public static final int ATTR_bG = 0x02;
	public static final int ATTR_bJ = 0x00;
	public static final int ATTR_bL = 0x00;
	public static final int ATTR_bM = 0x01;
	public static final int ATTR_bN = 0x07;
	public static final int ATTR_bO = 0x0a;
	public static final int ATTR_bP = 0x08;
	public static final int ATTR_bQ = 0x09;
	public static final int ATTR_bR = 0x0c;
	public static final int ATTR_bS = 0x02;
	public static final int ATTR_bT = 0x05;
	public static final int ATTR_bU = 0x04;
	public static final int ATTR_bV = 0x06;
	public static final int ATTR_bY = 0x00;
	public static final int ATTR_bZ = 0x01;
	public static final int ATTR_ba = 0x04;
	public static final int ATTR_bb = 0x02;
	public static final int ATTR_bc = 0x01;
	public static final int ATTR_bd = 0x0c;
	public static final int ATTR_bf = 0x02;
	public static final int ATTR_bg = 0x00;
	public static final int ATTR_bh = 0x01;
	public static final int ATTR_bl = 0x04;
	public static final int ATTR_bm = 0x06;
	public static final int ATTR_bn = 0x05;
	public static final int ATTR_bo = 0x00;
	public static final int ATTR_bp = 0x02;
	public static final int ATTR_bq = 0x01;
	public static final int ATTR_br = 0x03;
	public static final int ATTR_bs = 0x07;
	public static final int ATTR_bt = 0x08;
	public static final int ATTR_bu = 0x05;
	public static final int ATTR_bv = 0x02;
	public static final int ATTR_bw = 0x03;
	public static final int ATTR_bx = 0x01;
	public static final int ATTR_by = 0x06;
	public static final int ATTR_bz = 0x04;
	public static final int ATTR_c = 0x06;
	public static final int ATTR_cC = 0x01;
	public static final int ATTR_cD = 0x02;
	public static final int ATTR_cE = 0x03;
	public static final int ATTR_cF = 0x04;
	public static final int ATTR_cG = 0x05;
	public static final int ATTR_cH = 0x06;
	public static final int ATTR_cK = 0x03;
	public static final int ATTR_cL = 0x02;
	public static final int ATTR_cM = 0x01;
	public static final int ATTR_cN = 0x00;
	public static final int ATTR_cR = 0x08;
	public static final int ATTR_cS = 0x06;
	public static final int ATTR_cT = 0x02;
	public static final int ATTR_cU = 0x05;
	public static final int ATTR_cV = 0x04;
	public static final int ATTR_cW = 0x03;
	public static final int ATTR_cX = 0x07;
	public static final int ATTR_cY = 0x00;
	public static final int ATTR_cZ = 0x01;
	public static final int ATTR_cb = 0x01;
	public static final int ATTR_cc = 0x05;
	public static final int ATTR_cd = 0x02;
	public static final int ATTR_ce = 0x03;
	public static final int ATTR_cf = 0x04;
	public static final int ATTR_ci = 0x01;
	public static final int ATTR_ck = 0x04;
	public static final int ATTR_cl = 0x06;
	public static final int ATTR_cn = 0x00;
	public static final int ATTR_co = 0x03;
	public static final int ATTR_cp = 0x01;
	public static final int ATTR_cq = 0x05;
	public static final int ATTR_cr = 0x02;
	public static final int ATTR_cw = 0x01;
	public static final int ATTR_d = 0x01;
	public static final int ATTR_dA = 0x08;
	public static final int ATTR_dB = 0x06;
	public static final int ATTR_dC = 0x00;
	public static final int ATTR_dD = 0x02;
	public static final int ATTR_dE = 0x01;
	public static final int ATTR_dI = 0x04;
	public static final int ATTR_dJ = 0x00;
	public static final int ATTR_dK = 0x01;
	public static final int ATTR_dL = 0x05;
	public static final int ATTR_dM = 0x03;
	public static final int ATTR_dN = 0x02;
	public static final int ATTR_dP = 0x0c;
	public static final int ATTR_dQ = 0x03;
	public static final int ATTR_dR = 0x00;
	public static final int ATTR_dS = 0x02;
	public static final int ATTR_dT = 0x01;
	public static final int ATTR_dV = 0x00;
	public static final int ATTR_dW = 0x02;
	public static final int ATTR_dX = 0x01;
	public static final int ATTR_dY = 0x03;
	public static final int ATTR_dZ = 0x04;
	public static final int ATTR_dd = 0x00;
	public static final int ATTR_dh = 0x00;
	public static final int ATTR_dt = 0x01;
	public static final int ATTR_dw = 0x07;
	public static final int ATTR_dx = 0x05;
	public static final int ATTR_dy = 0x03;
	public static final int ATTR_dz = 0x04;
	public static final int ATTR_e = 0x00;
	public static final int ATTR_eb = 0x06;
	public static final int ATTR_ec = 0x07;
	public static final int ATTR_ed = 0x10;
	public static final int ATTR_ee = 0x05;
	public static final int ATTR_ef = 0x08;
	public static final int ATTR_eg = 0x0a;
	public static final int ATTR_eh = 0x03;
	/**
	 * At 0x1a, that is 26, this is the largest ATTR_ value; used as a position it needs at least
	 * 27 entries, which among the arrays below only STYLEABLE_j (29), STYLEABLE_db (31),
	 * STYLEABLE_ea (28) and STYLEABLE_ej (29) provide.
	 */
	public static final int ATTR_ei = 0x1a;
	public static final int ATTR_en = 0x08;
	public static final int ATTR_eo = 0x07;
	public static final int ATTR_ep = 0x02;
	public static final int ATTR_eq = 0x06;
	public static final int ATTR_er = 0x03;
	public static final int ATTR_es = 0x05;
	public static final int ATTR_et = 0x04;
	public static final int ATTR_f = 0x03;
	public static final int ATTR_g = 0x02;
	public static final int ATTR_h = 0x04;
	public static final int ATTR_i = 0x05;
	public static final int ATTR_m = 0x00;
	public static final int ATTR_t = 0x00;
	public static final int ATTR_u = 0x09;
	public static final int ATTR_v = 0x05;
	public static final int ATTR_w = 0x0a;
	public static final int ATTR_x = 0x08;
	public static final int ATTR_y = 0x04;
	public static final int ATTR_z = 0x01;
	/**
	 * Its three ids also appear in STYLEABLE_b but at different positions: 0x010100fe is entry 1
	 * here and entry 3 in STYLEABLE_b, so a position valid for one array does not carry over to
	 * the other.
	 */
	public static final int[] STYLEABLE_a = { 0x010100fc, 0x010100fe, 0x01010101 };
	/**
	 * Seven consecutive ids from 0x010100fb to 0x01010101, so entry i holds 0x010100fb + i; for
	 * example i = 5 gives 0x01010100.
	 */
	public static final int[] STYLEABLE_b = { 0x010100fb ,0x010100fc, 0x010100fd, 0x010100fe,
			0x010100ff, 0x01010100 ,0x01010101 };
	/**
	 * 29 entries: 0x7f010022 at position 0, then the consecutive run 0x7f010038 to 0x7f010052 at
	 * positions 1 to 27, so entry i is 0x7f010037 + i and position 10 is 0x7f010041, and
	 * 0x7f01008f last at position 28; inserting an id anywhere shifts every later position.
	 */
	public static final int[] STYLEABLE_j = { 0x7f010022, 0x7f010038, 0x7f010039,
			0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f,
			0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045,
			0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b,
			0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051,
			0x7f010052, 0x7f01008f };
	/**
	 * Holds the same single id as STYLEABLE_Y, but the two fields are separate array objects;
	 * final fixes only the reference, so an element assigned through one field stays unseen
	 * through the other.
	 */
	public static final int[] STYLEABLE_k = { 0x010100b3 };
	public static final int[] STYLEABLE_l = { 0x010102eb };
	public static final int[] STYLEABLE_n = { 0x01010034, 0x01010153 };
	public static final int[] STYLEABLE_o= { 0x0101013f };
	/**
	 * Zero-length array: it names no attributes, there is no valid position in it, and any element
	 * access throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] STYLEABLE_p= {};
	/**
	 * Its first five ids also appear in STYLEABLE_j, at positions 0, 5, 6, 10 and 12 there; only
	 * 0x7f010053, at position 5 here, is absent from STYLEABLE_j.
	 */
	public static final int[] STYLEABLE_q = { 0x7f010022, 0x7f01003c, 0x7f01003d, 0x7f010041,
			0x7f010043, 0x7f010053 };
	public static final int[] STYLEABLE_r = { 0x7f010054, 0x7f010055 };
	/**
	 * 25 ids in ascending numeric order: twenty framework ids at positions 0 to 19, then five
	 * application ids at 20 to 24; ascending order places the larger 0x7f ids after the 0x01 ids.
	 */
	public static final int[] STYLEABLE_s = { 0x0101006a, 0x0101006c, 0x010100c6, 0x010100c7,
			0x010100c8, 0x010100c9, 0x010100ca, 0x010100cb, 0x010100cc, 0x010100cd,
			0x010100ce, 0x010100cf, 0x010100f2, 0x010101f7, 0x01010219, 0x0101021a,
			0x01010221, 0x01010361, 0x0101039e, 0x010103b7, 0x7f010056, 0x7f010057,
			0x7f010058, 0x7f010059, 0x7f01005a };
	public static final int[] STYLEABLE_L = { 0x01010034, 0x7f01005f };
	public static final int[] STYLEABLE_M = { 0x7f0100d1, 0x7f0100d2 };
	public static final int[] STYLEABLE_N = { 0x01010054, 0x0101005e, 0x0101012f };
	public static final int[] STYLEABLE_R = { 0x01010106, 0x01010107, 0x7f0100d5, 0x7f0100d6 };
	public static final int[] STYLEABLE_S = { 0x0101017c, 0x0101017d, 0x0101033f, 0x01010340,
			0x0101034b, 0x0101034c };
	public static final int[] STYLEABLE_V = { 0x010100c4, 0x010100d6, 0x010100d7,
			0x010100d8, 0x010100d9, 0x01010155, 0x01010159, 0x01010199 };
	/**
	 * Eight consecutive application ids, 0x7f0100d7 to 0x7f0100de, so position i holds 0x7f0100d7
	 * + i.
	 */
	public static final int[] STYLEABLE_W = { 0x7f0100d7, 0x7f0100d8, 0x7f0100d9,
			0x7f0100da, 0x7f0100db, 0x7f0100dc, 0x7f0100dd, 0x7f0100de };
	public static final int[] STYLEABLE_X = { 0x01010109, 0x0101010a, 0x01010200 };
	public static final int[] STYLEABLE_Y = { 0x010100b3 };
	public static final int[] STYLEABLE_Z = { 0x010100d4, 0x010102b5, 0x0101030b, 0x01010319 };
	public static final int[] STYLEABLE_aa= { 0x01010034, 0x01010042, 0x01010171, 0x01010199, 0x0101019b, 0x0101019c,
		     0x010102f8, 0x010102f9 };
	public static final int[] STYLEABLE_aj = { 0x01010119 };
	public static final int[] STYLEABLE_ak = { 0x01010034, 0x01010119, 0x01010171, 0x010101b7, 0x010101b9 };
	public static final int[] STYLEABLE_au = { 0x0101023d };
	public static final int[] STYLEABLE_aw = { 0x7f0100df, 0x7f0100e0 };
	public static final int[] STYLEABLE_az = { 0x01010033, 0x01010036, 0x01010040, 0x0101005e, 0x0101005f,
			0x010100b2, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9, 0x01010176, 0x01010262, 0x010102ac, 0x010102ad, 0x7f0100df };
	public static final int[] STYLEABLE_aK = { 0x01010033, 0x01010034, 0x010100d4, 0x010100d5, 0x010100fb, 0x01010199, 0x0101020b };
	public static final int[] STYLEABLE_aR = { 0x7f0100e1, 0x7f0100e2 };
	/**
	 * Same single id as STYLEABLE_cu and STYLEABLE_dr, each its own array object; 0x01010199 also
	 * sits inside many longer arrays at differing positions, for example position 5 in
	 * STYLEABLE_aK.
	 */
	public static final int[] STYLEABLE_aT = { 0x01010199};
	public static final int[] STYLEABLE_aU = { 0x0101030a, 0x0101032c };
	public static final int[] STYLEABLE_aV = { 0x01010063, 0x010100d4, 0x0101010c, 0x01010129,
			0x0101012a, 0x01010240 };
	public static final int[] STYLEABLE_aW = { 0x01010033, 0x01010036, 0x01010040, 0x0101005e, 0x0101005f, 0x010100b2,
			0x010100d4, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9, 0x7f0100df };
	public static final int[] STYLEABLE_be = { 0x0101014f, 0x010102f8, 0x010102f9 };
	public static final int[] STYLEABLE_bi = { 0x01010251, 0x7f0100e3 };
	public static final int[] STYLEABLE_bj= { 0x010100d4, 0x01010119, 0x01010129, 0x01010155, 0x01010159, 0x010101a7,
		     0x01010372, 0x7f0100df, 0x7f0100e4, 0x7f0100e5 };
	public static final int[] STYLEABLE_bk = { 0x01010040, 0x01010042, 0x01010043, 0x01010045, 0x010100fb, 0x01010119,
		     0x0101015d, 0x7f0100df, 0x7f0100e5 };
	public static final int[] STYLEABLE_bC = { 0x01010034, 0x01010040, 0x01010042, 0x010100c8, 0x010100c9, 0x0101010e,
		     0x0101016e, 0x010101b7, 0x010101b9, 0x010101ba, 0x7f0100e7 };
	public static final int[] STYLEABLE_bD = { 0x0101016e, 0x01010199, 0x7f0100e6 };
	public static final int[] STYLEABLE_bH = { 0x010100d4, 0x0101010c, 0x01010111, 0x01010119, 0x01010129, 0x01010199, 0x7f0100e7 };
	public static final int[] STYLEABLE_bI = { 0x7f0100e8 };
	/**
	 * 13 ids in two runs: 0x01010034 to 0x0101003a at positions 0 to 6, and 0x01010040 to
	 * 0x01010045 at positions 7 to 12; the gap means position 7 holds 0x01010040, not 0x0101003b.
	 */
	public static final int[] STYLEABLE_bK = { 0x01010034, 0x01010035, 0x01010036, 0x01010037, 0x01010038, 0x01010039, 0x0101003a,
			0x01010040, 0x01010041, 0x01010042, 0x01010043, 0x01010044, 0x01010045 };
	public static final int[] STYLEABLE_bW = { 0x010101bf };
	public static final int[] STYLEABLE_bX = { 0x7f0100e7, 0x7f0100ed };
	public static final int[] STYLEABLE_ca = { 0x01010002, 0x01010199, 0x7f0100e9, 0x7f0100ea, 0x7f0100eb, 0x7f0100ec };
	public static final int[] STYLEABLE_cg= { 0x01010034, 0x01010098, 0x010100d4 };
	public static final int[] STYLEABLE_ch= { 0x7f0100ed, 0x7f0100ee };
	public static final int[] STYLEABLE_cj= { 0x7f0100ef };
	public static final int[] STYLEABLE_cm = { 0x01010129, 0x0101012d, 0x01010130, 0x01010155, 0x01010199, 0x010101b7 };
	public static final int[] STYLEABLE_cs= { 0x010100d5, 0x010100f6, 0x01010140, 0x01010199 };
	public static final int[] STYLEABLE_ct = { 0x010100fb, 0x01010129 };
	public static final int[] STYLEABLE_cu = { 0x01010199 };
	public static final int[] STYLEABLE_cv = { 0x010100b2, 0x7f010020 };
	public static final int[] STYLEABLE_cx = { 0x01010130, 0x01010131, 0x7f01000a };
	public static final int[] STYLEABLE_cy = { 0x01010129, 0x7f010020 };
	public static final int[] STYLEABLE_cz = { 0x0101005e, 0x010100f2, 0x01010111, 0x01010130, 0x01010199, 0x010101b7 };
	public static final int[] STYLEABLE_cA = { 0x7f0100f0, 0x7f0100f1, 0x7f0100f2 };
	public static final int[] STYLEABLE_cB = { 0x010100b2, 0x010100d6, 0x010100d8, 0x0101013c, 0x01010142, 0x01010143, 0x7f010020 };
	public static final int[] STYLEABLE_cI = { 0x01010034, 0x01010074, 0x01010084, 0x010100d4, 0x010100f2, 0x01010214 };
	public static final int[] STYLEABLE_cJ = { 0x0101005e, 0x010100fb, 0x0101012c, 0x0101012f };
	public static final int[] STYLEABLE_cO = { 0x0101017b, 0x01010199, 0x7f01000a };
	public static final int[] STYLEABLE_cP = { 0x01010002, 0x01010033, 0x01010199, 0x0101036e };
	public static final int[] STYLEABLE_cQ = { 0x01010036, 0x01010039, 0x0101005e, 0x0101005f, 0x01010060,
			0x01010061, 0x0101012c, 0x01010132, 0x01010155 };
	public static final int[] STYLEABLE_da = { 0x010100d4, 0x0101012c };
	/**
	 * 31 consecutive application ids, 0x7f0100f3 through 0x7f010111, so entry i is 0x7f0100f3 + i;
	 * the last valid position is 30, where 0xf3 + 30 = 0x111.
	 */
	public static final int[] STYLEABLE_db =
	{ 0x7f0100f3, 0x7f0100f4, 0x7f0100f5, 0x7f0100f6, 0x7f0100f7, 0x7f0100f8,
			0x7f0100f9, 0x7f0100fa, 0x7f0100fb, 0x7f0100fc, 0x7f0100fd, 0x7f0100fe,
			0x7f0100ff, 0x7f010100, 0x7f010101, 0x7f010102, 0x7f010103, 0x7f010104,
			0x7f010105, 0x7f010106, 0x7f010107, 0x7f010108, 0x7f010109, 0x7f01010a,
			0x7f01010b, 0x7f01010c, 0x7f01010d, 0x7f01010e, 0x7f01010f, 0x7f010110,
			0x7f010111 };
	public static final int[] STYLEABLE_dc = { 0x0101011d };
	public static final int[] STYLEABLE_de = { 0x010100af, 0x010100c4, 0x01010126, 0x01010127,
			0x01010128, 0x7f010040, 0x7f010112, 0x7f010113, 0x7f010114 };
	public static final int[] STYLEABLE_df = { 0x010100b3, 0x010100f4, 0x010100f5, 0x01010181 };
	public static final int[] STYLEABLE_dg = { 0x01010181 };
	public static final int[] STYLEABLE_di = { 0x010102ac, 0x010102ad };
	public static final int[] STYLEABLE_dj = { 0x0101000e, 0x010100d0, 0x01010194, 0x010101de,
			0x010101df, 0x010101e0 };
	/**
	 * 17 ids in ascending order, thirteen framework ids and then four application ids at positions
	 * 13 to 16, so its highest valid position is 16.
	 */
	public static final int[] STYLEABLE_dk = { 0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df,
			0x010101e1, 0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5, 0x0101026f, 0x7f010115, 0x7f010116, 0x7f010117 ,
			0x7f010118};
	public static final int[] STYLEABLE_dl = { 0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131,
			0x7f010119, 0x7f01011a };
	public static final int[] STYLEABLE_dm= { 0x01010199, 0x010101a5, 0x010101e8, 0x7f010005, 0x7f010006, 0x7f010007,
		     0x7f010008, 0x7f01000a};
	public static final int[] STYLEABLE_dn = { 0x0101005e, 0x0101005f, 0x01010062, 0x01010088, 0x010100d4, 0x0101016f, 0x01010175,
			0x01010199, 0x01010262, 0x01010263, 0x01010283, 0x7f01011b, 0x7f01011c, 0x7f01011d, 0x7f01011e };
	public static final int[] STYLEABLE_do = { 0x01010176, 0x010102c9, 0x7f01011f };
	public static final int[] STYLEABLE_dp= { 0x7f010120 };
	public static final int[] STYLEABLE_dq= { 0x010100aa, 0x010100af, 0x01010199 };
	public static final int[] STYLEABLE_dr= { 0x01010199 };
	public static final int[] STYLEABLE_ds = { 0x01010034, 0x01010048, 0x01010084, 0x010100d4, 0x01010135, 0x010101eb };
	public static final int[] STYLEABLE_du= { 0x010100da, 0x0101011f, 0x01010220, 0x01010264, 0x7f010121,
		     0x7f010122, 0x7f010123, 0x7f010124, 0x7f010125, 0x7f010126, 0x7f010127, 0x7f010128,
		     0x7f010129, 0x7f01012a, 0x7f01012b, 0x7f01012c, 0x7f01012d };
	/**
	 * Nine consecutive ids, 0x7f01012e to 0x7f010136, continuing directly from 0x7f01012d, the
	 * last id in STYLEABLE_du, without overlapping it.
	 */
	public static final int[] STYLEABLE_dv= { 0x7f01012e, 0x7f01012f, 0x7f010130, 0x7f010131,
		     0x7f010132, 0x7f010133, 0x7f010134, 0x7f010135, 0x7f010136 };
	public static final int[] STYLEABLE_dF= { 0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f010052 };
	public static final int[] STYLEABLE_dG= { 0x01010124, 0x01010125, 0x01010142, 0x7f010137, 0x7f010138, 0x7f010139,
		     0x7f01013a, 0x7f01013b, 0x7f01013c, 0x7f01013d, 0x7f01013e, 0x7f01013f, 0x7f010140, 0x7f010141 };
	public static final int[] STYLEABLE_dH= { 0x010100af, 0x01010114, 0x01010115, 0x01010116, 0x01010117, 0x01010118 };
	public static final int[] STYLEABLE_dO= { 0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x01010099, 0x0101009a,
		     0x0101009b, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x0101038c, 0x010103ac, 0x7f01005f };
	public static final int[] STYLEABLE_dU = { 0x010100af, 0x0101013f, 0x01010140, 0x0101014f, 0x0101038c };
	/**
	 * 28 consecutive application ids starting at 0x7f010000, so position i holds 0x7f010000 + i;
	 * position 10 gives 0x7f01000a, the same id that ends STYLEABLE_cx, STYLEABLE_cO and
	 * STYLEABLE_dm.
	 */
	public static final int[] STYLEABLE_ea = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
			0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
			0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
			0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
			0x7f010019, 0x7f01001a, 0x7f01001b };
	/**
	 * 29 ids: two framework ids, then application ids; positions 2 to 11 repeat ids from
	 * STYLEABLE_j, so the arrays share attributes but not positions, for example 0x7f010038 is
	 * position 2 here and position 1 in STYLEABLE_j.
	 */
	public static final int[] STYLEABLE_ej= { 0x010100af, 0x01010140, 0x7f010038, 0x7f01003b, 0x7f01003f, 0x7f01004b,
		     0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010052, 0x7f010142,
		     0x7f010143, 0x7f010144, 0x7f010145, 0x7f010146, 0x7f010147, 0x7f010148, 0x7f010149,
		     0x7f01014a, 0x7f01014b, 0x7f01014c, 0x7f01014d, 0x7f01014e, 0x7f01014f, 0x7f010150,
		     0x7f010151, 0x7f010152 };
	public static final int[] STYLEABLE_ek= { 0x01010000, 0x010100d4, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8,
		     0x010100d9, 0x010100da, 0x010100e5, 0x7f010153, 0x7f010154, 0x7f010155 };
	public static final int[] STYLEABLE_el= { 0x010100d4, 0x7f010156, 0x7f010157 };
	public static final int[] STYLEABLE_em= { 0x010100d0, 0x010100f2, 0x010100f3 };
	/**
	 * Six framework ids in ascending order; like every array here it is built once during class
	 * initialisation and shared by all readers.
	 */
	public static final int[] STYLEABLE_eu= { 0x01010002, 0x01010033, 0x01010119, 0x01010142, 0x01010199, 0x0101036f };
}
