package com.samsung.android.kinetictypography;

public final class R {
	
	private R() {}
	
	public static final class layout {
		private layout() {}
		public static final int template_a = 0x7f0b00ed;
		public static final int slide_switch = 0x7f0b00eb;
	}
	
	public static final class string {
		private string() {}
		public static final int app_name = 0x7f0f001f;
	}
	
	public static final class id {
		private id() {}
		public static final int name = 0x7f0801c8;
		public static final int kinetic_rot_text1 = 0x7f0801a7;
		public static final int kinetic_rot_text2 = 0x7f0801a8;
		public static final int image = 0x7f080174;
		public static final int intro = 0x7f080187;
	}
    
}
