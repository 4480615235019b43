/**
 * Holds all user-visible text as rows of strings, one row per language, and returns entries by
 * numeric index from the row chosen by languageIndex. The same index must mean the same message in
 * every row, and callers rely on fixed positions rather than on the text. Several texts repeat at
 * different indices, such as "ayuda" and "volver", so each screen uses its own slot. Tilde
 * characters inside entries are returned unchanged by getString. Row 0 holds a single entry, while
 * row 1 carries the full set marked 0 through 127.
 */
public final class StringTable {
	
	/**
	 * Indexed as [language][entry]. Because the field is public, callers can also read it
	 * directly, bypassing getString. Entries may be a single space or empty (for example 56 and
	 * 101), so callers receive those as-is.
	 */
	public static final String [][] strings =
	{
			//ingles
		{	"english"	},
			
			//español
		{	"español",																//0
			"sky captain~~copyright(c) 2004~estudio ejemplo",						//1
			"sky captain",															//2
			"programadores~~~autor uno~[-alfa-]~~autor dos~[-beta-]~~autor tres~[-gamma-]~~autor cuatro~[-delta-]~~~~~~~~grafistas:~~~grafista uno~[-epsilon-]~~grafista dos~[-zeta-]~~~~~jefe programadores:~~~jefe uno~[-eta-]~~~~~~director creativo:~~~director uno~[-theta-]~~~~~~director proyecto:~~~director dos~[-iota-]~~~~~~informacion y~soporte:~~ayuda@~empresa.example~~~~~~~~~ ",		//3
			"www.~juego-web~.example",												//4
			"jugar",																//5
			"torneo",																//6
			"efectos",																//7
			"ayuda",																//8
			"creditos",																//9
			"salir",																//10
			"activar",																//11
			"desactivar",															//12
			"continuar",															//13
			"abandonar",															//14
			"(ok)",																	//15
			"(si)",																	//16
			"(no)",																	//17
			"(cancel)",																//18
			"joe sullivan~(sky captain)~es el mejor~piloto de todos~los tiempos.~capaz de acabar~con cualquier~enemigo y~enfrentarse a todo~tipo de~peligros~~ ",	//19
			"controles:~~~4/6: izq./der.~~2/8: avanz./retr.~~doble 4/ doble 6:~looping izq./der.~~5: arma especial~~0: bomba total",	//20
			"pistas:~~~evita chocar~contra edificios,~montañas y rocas~~recoge items~para conseguir~armas especiales~~gana puntos~por cada enemigo~destruido",											//21
			"items:~~~p- arma principal~s- misiles(3)~moneda- 50 puntos~avion- 1 vida~llave- 1 arreglo~bomba- 3 b.totales",	//22
			"looping izq./der.",													//23
			"5: arma especial",														//24
			"0: bomba total",														//25
			"la ciudad es~atacada por un~ejercito de robots~gigantes y naves~ teledirigidas.~sky captain es el~ unico que puede~ acabar con ellos~ y el robot~ que los dirige.~~ ",			//26
			"como respuesta al~rechazo sufrido,~las naves~teledirigidas~se lanzan contra~la base aerea de~sky captain~atacando con~todas sus fuerzas.~~ ",			//27
			"una vez localizado~el avion desde el~que se controlan~las otras naves,~sky captain debe~mantener la~distancia para~localizar de~donde proviene la~se\u00f1al evitando~las minas.~~ ",			//28
			"la se\u00f1al es~enviada desde~un complejo~en nepal.~sky captain tiene~que enfrentarse~a los enemigos que~lo protegen y~descubrir quien~ha enviado~las naves.~~ ",			//29
			"las pistas indican~que totenkopf~se oculta en una~isla. desde alli,~ataca la plataforma~aerea de~franky cook,~vieja amiga de sky~captain, que le~ayuda a detener~el ataque.~~ ",			//30
			"la entrada a la~isla de totenkopf~se halla bajo~el agua.~sky captain tiene~que enfrentarse~a los enemigos que~la protegen para~detener los~malvados planes~del doctor.~~ ",			//31
			"el plan de totenkopf~es destruir la~tierra para crear~el mundo de mañana.~y sus robots~estan dispuestos~a cumplirlo.~sky captain debe~destruir el cohete~antes de~que despegue.~~ ",			//32
			"torneo",							//33
			"nuevo",							//34
			"unirse",							//35
			"ayuda",							//36
			"volver",							//37
			"jugar",							//38
			"mas",								//39
			"ranking",							//40
			"ayuda",							//41
			"volver",							//42
			"podras registrar",					//43
			"un nuevo escuadron",				//44
			"(coste max. 0,15e)",				//45
			"¿deseas continuar?",				//46
			"podras unirte a",					//47
			"un escuadron",						//48
			"(coste max. 0,15e)",				//49
			"¿deseas continuar?",				//50
			"movil de contacto",				//51
			"nombre escuadron",					//52
			"nombre jugador",					//53
			"error",							//54
			"datos incorrectos",				//55
			" ",								//56
			"tu registro ha",					//57
			"sido aceptado",					//58
			"  cargando nivel...",				//59
			"game over",						//60
			"gotham~~atacada",					//61
			"sobre la~~base aerea",				//62
			"persecucion",						//63
			"en nepal",							//64
			"la plataforma~~aerea",				//65
			"la entrada~~submarina",			//66
			"la isla de~~totenkopf",			//67
			"¡salvaste el mundo!",				//68
			"controles",						//69
			"password",							//70
			"~~skyc1pt13n~~~introducela en:~~ www.~juego-web~.example",		//71
			"agradecimientos a~~~nuestras novias~y familiares~~~por su paciencia ~~~y confianza",		//72
			"sky captain",						//73
			"nivel finalizado",					//74
			" puntuacion: ",					//75
			"  nivel ",							//76
			"  bonus ",							//77
			"jugar",							//78
			"ranking",							//79
			"descarga",							//80
			"ayuda",							//81
			"volver",							//82
			"¡nuevo record!",					//83
			"¿deseas enviar",					//84
			"tus puntos para",					//85
			"el torneo?",						//86
			" ",								//87
			" conectando...",					//88
			" ",								//89
			" ",								//90
			" ",								//91
			"crea tu escuadron~y juega los 3~niveles del torneo.~manda tus puntos~al acabar la fase y~pasa a la siguiente~cuando creas haber~hecho tu~mejor marca.~~              >>",			//92
			"di hasta dos amigos~que se unan a~tu equipo el~escuadron cuyos~miembros lleguen~al nivel 3~con el  mayor~numero de puntos~antes del fin~del torneo,~seran los ganadores~              >>~ ",			//93
			"los puntos de~todos se sumaran en~el ranking total.~solo ganaran los~ equipos que jueguen~los tres niveles.~visita:~~www.juego~-web.example~~para mas informacion~~                >>",			//94
			"el nick",					//95
			"ya existe",				//96
			"numero ya",				//97
			"dado de alta",				//98
			"escuadron",				//99
			"ya existe",				//100
			"",							//101
			"escuadron",				//102
			"incorrecto",				//103
			"el escuadron ya",			//104
			"esta completo",			//105
			"error de",					//106
			"servidor",					//107
			"error de",					//108
			"servidor",					//109
			"torneo~fase a",			//110
			"torneo~fase b",			//111
			"torneo~fase c",			//112
			"conexion",					//113
			"fallida",					//114
			"el torneo ha",				//115
			"finalizado",				//116
			"peticion no",				//117
			"aceptada",					//118
			"puntos enviados",			//119
			"al torneo",				//120
			"nivel descargado",			//121
			"correctamente",			//122
			"mira tu posicion en",		//123
			"juego-web.example",		//124
			"ranking",					//125
			"dile a 2 amigos que~se apunten en tu~escuadron. al final~del torneo el equipo~que haya hecho~mas puntos en las~3 fases gana.~mas informacion en~juego-web.example",				//126
			"inscribe tus datos~completos en la web~juego-web.example~y gana un escudo~para tu movil.~~~~             <menu>"	//127
		},
			
	};
	
	/**
	 * Private, and nothing in this class assigns it, so getString always reads row 1. A value of 0
	 * would leave only entry 0 valid, since that row has one element.
	 */
	private static int languageIndex = 1; //0=english, 1=spanish
	
	/**
	 * Plain double array lookup: getString(5) with languageIndex 1 returns "jugar", and
	 * getString(15) returns "(ok)". An index below 0 or past the end of the row throws
	 * ArrayIndexOutOfBoundsException, so the index must match a slot in the current row.
	 */
	public static final String getString (int entryIndex)
	{
		return strings [languageIndex][entryIndex];
	}
	
	
} //end clase StringTable
