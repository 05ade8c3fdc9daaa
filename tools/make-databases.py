#!/usr/bin/env python3
# Builds the two bundled SQLite databases of res/raw: the content database (textbook, units, tests,
# words, papers) and the empty per-user record database that the sync fills. The tables and columns
# are those the app's SQL names. Unit columns hold codes with leading zeros ("00000201"), so they
# are TEXT; every other column is NUMERIC, so ids compare equal whether the SQL quotes them or not.
# Run: python3 tools/make-databases.py   (writes src/main/res/raw/*.db)
import os, sqlite3

SCHEMA = {
    'teaching_purpose': 'GradeId GrammarString UnitId VersionId WordString',
    'ts_book': 'BookId GradeId RealGradeId VersionId',
    'ts_book_rank': 'grade_id id index_id level rank_class unit_id user_id version_id',
    'ts_book_version_alias': 'alias book_version_id city_id created_at id province_id school_type status updated_at zone_id',
    'ts_bookunit_info': 'BookId Unit VersionId',
    'ts_bookversion': 'VersionId VersionName',
    'ts_category': 'CategoryId CategoryText',
    'ts_cities': 'CityId CityName ProvinceId',
    'ts_class_apply': 'apply_time class_id id status teacher_id temp1 temp2 temp3 user_id',
    'ts_class_knowledge_level': 'class_id id knowledge_id knowledge_type level practice_times',
    'ts_class_practice_record': 'average_score class_id excellent_num good_num highest_num highest_score id lowest_num lowest_score medium_num pass_num practice_id practice_type start_time submit_num temp1 temp2 temp3 weak_num',
    'ts_class_practice_score': 'class_id id practice_id practice_times practice_type score submit_time user_id',
    'ts_class_task': 'expect_time grade gradeId id last_time localid name orders parent_task_id profile status task_id temp1 temp2 temp3 text type user_id version versionId',
    'ts_class_task_link': 'id localid orders parent_task_id parent_task_localid status task_id task_localid',
    'ts_class_test_level': 'class_id item_order level test_id',
    'ts_class_user': 'class_id id is_default name temp1 temp2 temp3 user_id user_type',
    'ts_config': 'content describe',
    'ts_course_knowledge': 'core difficult file_id free_weike grade_id knowledge_id microCount unit_id version_id word_frequency',
    'ts_expand': 'CnText CnTitle EnText EnTitle Grade HintText ItemId Type Unit Version Voice Words',
    'ts_grade': 'AbbreviationName GradeId',
    'ts_grade_real': 'GradeName RealGradeId',
    'ts_gramma': 'ItemId ItemName level practice_times',
    'ts_homework': 'config end_time grade_id id kind practice_time practice_type receiver_num score sender_id sender_type start_time status struct_id struct_type temp1 temp2 temp3 title unit_ids version_id work_type',
    'ts_homework_area_config': 'city_id config id province_id school_id school_type status update_time zone_id',
    'ts_homework_knowledge': 'id knowledge_id knowledge_type temp1 temp2 temp3 work_id work_rec_id work_type',
    'ts_homework_paper_history': 'class_id homework_id id paper_id sender_id sender_type term title user_id',
    'ts_homework_receiver': 'id practice_time receiver_id receiver_type score temp1 temp2 temp3 work_id work_type',
    'ts_homework_test': 'id temp1 temp2 temp3 test_id test_order test_type work_id work_rec_id work_type',
    'ts_lddw_index': 'DWId DWSrc UnitId',
    'ts_link_knowldge': 'KnowledgeId KnowledgeType TestId',
    'ts_message_types': 'event_data event_type is_deleted is_hidden is_show_badge_num logo_url type_id type_name',
    'ts_messages': 'alert_category alert_type event_data event_type expire_time have_read image_url is_deleted is_show_badge_num message_id message_original_id message_subtype message_type model_num start_time summary title',
    'ts_micro_lecture': 'file_name id introduction md5 tags',
    'ts_online_class': 'comment grade_id id name school_id school_store_state stu_num temp1 temp2 temp3 term version_id',
    'ts_paper_cities': 'CityId PaperId ProvinceId',
    'ts_paper_info': 'Application bshow GradeId PaperId PaperKind PaperName PaperType StructId TaskType Unit VersionId',
    'ts_paper_structs': 'iniText PaperStructId',
    'ts_papers_tests': 'Id PaperId QsNum QsType SubType test_id TestId',
    'ts_personal_knowledge_level': 'id knowledge_id knowledge_type level practice_times user_id',
    'ts_personal_question': 'testid type',
    'ts_personal_test_level': 'id item_order level test_id user_id',
    'ts_phrase_basic': 'level Meaning PhraseId PhraseText practice_times',
    'ts_practice_record': 'grade_id id is_comment practice_id practice_type submit_time user_id version_id',
    'ts_provinces': 'ProvinceId ProvinceName',
    'ts_resource': 'create_time download_status grade_id id package_type real_grade_id school_type type unit_id unzip_size url version_id zip_size zip_status',
    'ts_subtype_cities': 'CityId ProvinceId Score SubType',
    'ts_term': 'id is_current name',
    'ts_test': 'AnswerNum HintText KindId MainIdea QsContent QsNum SubType TestId TypeId',
    'ts_test_bskind': 'KindId MainKindId MainKindInfo',
    'ts_test_chtx': 'ChText EnText GradeId TestId Unit VersionId',
    'ts_test_index': 'GradeId mp3 QsType TestId Unit VersionId',
    'ts_test_kgxx': 'CityId ProvinceId TestId Title TypeId',
    'ts_test_record': 'answer ascore id item_order Mp3 practice_record_id qsnum qstype score test_id user_id',
    'ts_test_resource': 'name origin test_id',
    'ts_test_types_main': 'EachQsScore HintText Kind MainIdea MainType QsNum SubType TypeInfo TypeText',
    'ts_test_types_sub': 'MainType Score SubDes SubTitle SubType',
    'ts_unittype': 'ShortName TypeId',
    'ts_user': 'class_id email id name phone user_id user_type username',
    'ts_user_default_book': 'user_id version_alias_id',
    'ts_user_expand': 'city_id class_id class_name email grade_id id name phone province_id school_id school_name user_id zone_id',
    'ts_user_sn': 'sn user_id',
    'ts_word_basic': 'Against CategoryId Chunk Derive Discriminate level Meaning Method More Most Past PastParticiple PhoneticAm PhoneticEn practice_times PresentParticiple Same SortBy ThreeSingle VoicePath WordId WordText',
    'ts_word_index': 'bShow GradeId SampleCh SampleEn Unit VersionId WordId',
    'ts_zones': 'CityId ProvinceId ZoneId ZoneName',
}

PROVINCE, CITY, ZONE, VERSION, GRADE, REAL_GRADE, BOOK = 32, 3201, 320102, 2, 13, 7, 1
UNITS = ["00000201", "00000202"]
# the grammar point be动词: its own knowledge id, apart from the words' (word hello is 1)
GRAMMAR = 3001
# a type 1100 (listening) question as ListenHtmlBuilder reads it: the answer number, the stem, the options; PaperHtmlBuilder
# reads the same <Qs> by position: its first attribute is the question type (1: one choice), its second the answer;
# then the recording (La: "(file)(start)(end)", as HomeworkTestDisplayFragment reads it) and the listening text (Lt)
TEST = '<Qs t="1" As="%d"><T><p>%s</p></T><Opt><T><p>%s</p></T></Opt><Opt><T><p>%s</p></T></Opt><Opt><T><p>%s</p></T></Opt></Qs>' \
       '<La>(%d.mp3)(0)(3000)</La><Lt><T><p>%s</p></T></Lt>'
# test id, unit, stem, three options, answer
TESTS = [
    (100001, UNITS[0], "I ___ a student.", "am", "is", "are", "A"),
    (100002, UNITS[0], "She ___ from China.", "am", "is", "are", "B"),
    (100003, UNITS[1], "They ___ my friends.", "am", "is", "are", "C"),
    (100004, UNITS[1], "___ you like apples?", "Do", "Does", "Is", "A"),
]
# word id, unit, word, meaning
WORDS = [
    (1, UNITS[0], "hello", "你好"), (2, UNITS[0], "student", "学生"), (3, UNITS[0], "teacher", "老师"),
    (104, UNITS[1], "friend", "朋友"), (105, UNITS[1], "apple", "苹果"), (106, UNITS[1], "school", "学校"),
]
# each word's British and American phonetics, between slashes as the word screens read them
PHONETICS = {"hello": ("/həˈləʊ/", "/həˈloʊ/"), "student": ("/ˈstjuːdnt/", "/ˈstuːdnt/"),
             "teacher": ("/ˈtiːtʃə/", "/ˈtiːtʃər/"), "friend": ("/frend/", "/frend/"), "apple": ("/ˈæpl/", "/ˈæpl/"),
             "school": ("/skuːl/", "/skuːl/")}
# lesson texts (QsType 1400: the reading, explanation and dictation editors): test id, unit, title, (sentence, meaning)
LESSONS = [(200001, UNITS[0], "Hello", [("Hello! I am Tom.", "你好！我是汤姆。"), ("I am a student.", "我是一名学生。")]),
           (200002, UNITS[1], "My friends", [("They are my friends.", "他们是我的朋友。"), ("We like apples.", "我们喜欢苹果。")])]
# the text's paragraphs, its title, then <Sa n="sentence count"> with "sentence(audio)(position)(index)/" per sentence
LESSON = '<T>%s</T><Qs>%s</Qs><Sa n="%d">%s</Sa>'
PAPERS = [(5001, UNITS[0], "Module 1 单元测试", [100001, 100002]), (5002, UNITS[1], "Module 2 单元测试", [100003, 100004])]
# the general paper structure: a header section, then one section per part
GENERAL_INI = "[Paper]\nName=General\n[Part1]\nMainType=1100\nTitle=单项选择\n"


def create(path, content):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("PRAGMA page_size = 1024")
    for table, cols in SCHEMA.items():
        # is_deleted starts at 0 (a type's row is saved without it); a type and a message are each stored once (replace)
        # localid is the row's own local key (inserts leave it out; uploads and edits find a task by it)
        defs = ", ".join('"%s" %s' % (c, "TEXT" if "unit" in c.lower() else "INTEGER PRIMARY KEY" if c == "localid" else "NUMERIC") + (" DEFAULT 0" if c == "is_deleted" else "")
                         + (" UNIQUE" if (table, c) in (("ts_message_types", "type_id"), ("ts_messages", "message_id")) else "") for c in cols.split())
        db.execute('CREATE TABLE "%s" (%s)' % (table, defs))
    if content:
        fill(db)
    db.commit()
    db.close()


def put(db, table, **row):
    # a seed value for a column that no SQL of the app reads is left out
    cols = {c.lower() for c in SCHEMA[table].split()}
    row = {k: v for k, v in row.items() if k.lower() in cols}
    db.execute('INSERT INTO "%s" (%s) VALUES (%s)' % (table, ", ".join(row), ", ".join("?" * len(row))), list(row.values()))


def fill(db):
    put(db, "ts_provinces", ProvinceId=PROVINCE, ProvinceName="江苏省")
    put(db, "ts_cities", CityId=CITY, CityName="南京市", ProvinceId=PROVINCE)
    put(db, "ts_zones", ZoneId=ZONE, ZoneName="玄武区", ProvinceId=PROVINCE, CityId=CITY)
    put(db, "ts_term", id=1, name="第一学期", is_current=1)
    put(db, "ts_term", id=2, name="第二学期", is_current=0)
    put(db, "ts_bookversion", VersionId=VERSION, VersionName="新目标英语")
    put(db, "ts_grade", GradeId=GRADE, AbbreviationName="七上")
    put(db, "ts_grade_real", RealGradeId=REAL_GRADE, GradeName="七年级")
    put(db, "ts_book", VersionId=VERSION, GradeId=GRADE, BookId=BOOK, RealGradeId=REAL_GRADE)
    put(db, "ts_unittype", TypeId=1, ShortName="U")
    put(db, "ts_unittype", TypeId=2, ShortName="M")
    put(db, "ts_test_bskind", MainKindId=1, MainKindInfo="基础知识")
    put(db, "ts_test_types_main", MainType=1100, TypeId=1100, TypeText="单项选择", Kind=1, TypeInfo="单项选择", EachQsScore=2)
    put(db, "ts_test_types_sub", SubType=1101, MainType=1100, Score=2, QsNum=1, SubTitle="单项选择", SubDes="从A、B、C中选出正确答案")
    put(db, "ts_subtype_cities", SubType=1101, Score=2, ProvinceId=PROVINCE, CityId=CITY)
    put(db, "ts_paper_structs", PaperStructId=4, iniText=GENERAL_INI)
    put(db, "ts_gramma", ItemId=GRAMMAR, ItemName="be动词")
    for i, unit in enumerate(UNITS):
        put(db, "ts_bookunit_info", Unit=unit, BookId=BOOK, VersionId=VERSION, GradeId=GRADE)
        put(db, "teaching_purpose", VersionId=VERSION, GradeId=GRADE, UnitId=unit, GrammarString=str(GRAMMAR),
            WordString=",".join(str(w[0]) for w in WORDS if w[1] == unit))
        put(db, "ts_expand", Version=VERSION, Grade=GRADE, Unit=unit, ItemId=i + 1, Type=1, CnTitle="课文 %d" % (i + 1),
            EnTitle="Text %d" % (i + 1), EnText="Hello! I am a student.", CnText="你好！我是一名学生。", Voice="Text %d(text%d.mp3)(0)(5)" % (i + 1, i + 1),
            Words="hello,student", HintText="Hello!(hello)(0)(1500)/I am a student.(student)(1500)(3000)")
        # the amusement editors, each kind in the form its reader takes: a song (2: title, lyrics "line (start)(end)/"),
        # knowledge and idiom pictures (3, 6: the picture file as CnTitle), three sayings (4: the saying, its meaning),
        # culture (5: title, text)
        for k, (t, en_title, cn_title, en_text, cn_text) in enumerate((
                (2, "Song %d" % (i + 1), "", "Hello (0)(3)/Goodbye (3)(6)", ""),
                (3, "", "3-%d.png" % (i + 1), "", ""),
                (4, "", "", "Practice makes perfect.", "熟能生巧"),
                (4, "", "", "Where there is a will, there is a way.", "有志者事竟成"),
                (4, "", "", "Time is money.", "一寸光阴一寸金"),
                (5, "", "文化 %d" % (i + 1), "", "英语国家的人见面常说Hello。##分别时说Goodbye。"),
                (6, "", "6-%d.png" % (i + 1), "", ""))):
            put(db, "ts_expand", Version=VERSION, Grade=GRADE, Unit=unit, ItemId=100 + 10 * i + k, Type=t, EnTitle=en_title,
                CnTitle=cn_title, EnText=en_text, CnText=cn_text, Voice="%d-%d.mp3" % (t, i + 1), Words="hello", HintText="")
    for tid, unit, stem, a, b, c, answer in TESTS:
        k = "ABC".index(answer)
        put(db, "ts_test", TestId=tid, TypeId=1100, MainType=1100, SubType=1101, KindId=1, QsNum=1, AnswerNum=1, Score=2,
            QsContent=TEST % (k + 1, stem, a, b, c, tid, stem.replace("___", (a, b, c)[k])), HintText=answer, MainIdea="", TypeText="单项选择", SubTitle="单项选择", SubDes="")
        put(db, "ts_test_index", VersionId=VERSION, GradeId=GRADE, Unit=unit, TestId=tid, QsType=1100)
        put(db, "ts_test_kgxx", TestId=tid, TypeId=1100, ProvinceId=PROVINCE, CityId=CITY, Title="单项选择")
        put(db, "ts_link_knowldge", KnowledgeId=1, KnowledgeType=2, TestId=tid)
        put(db, "ts_link_knowldge", KnowledgeId=GRAMMAR, KnowledgeType=3, TestId=tid)
    for tid, unit, title, lines in LESSONS:
        sa = "".join("%s(%d.mp3)(%d)(%d)/" % (l[0], tid, j, j + 1) for j, l in enumerate(lines))
        put(db, "ts_test", TestId=tid, TypeId=1400, MainType=1400, QsNum=1,
            QsContent=LESSON % ("".join("<p>%s</p>" % l[0] for l in lines), title, len(lines), sa))
        for j, (en, cn) in enumerate(lines):
            put(db, "ts_test_chtx", VersionId=VERSION, GradeId=GRADE, Unit=unit, TestId=tid * 10 + j, EnText=en, ChText=cn)
        put(db, "ts_test_index", VersionId=VERSION, GradeId=GRADE, Unit=unit, TestId=tid, QsType=1400)
        put(db, "ts_lddw_index", DWId=tid, DWSrc=title, UnitId=unit)
    for wid, unit, word, meaning in WORDS:
        row = dict(WordId=wid, WordText=word, Meaning=meaning, CategoryId=1, CategoryText="n.", Unit=unit,
                   VersionId=VERSION, GradeId=GRADE, bShow=1, VoicePath="", SortBy=wid,
                   SampleEn="I say %s." % word, SampleCh=meaning,
                   PhoneticEn=PHONETICS[word][0], PhoneticAm=PHONETICS[word][1])
        put(db, "ts_word_basic", **row)
        put(db, "ts_word_index", **row)
    # the one word class of the words above (the word SQL joins ts_word_basic to it by CategoryId)
    put(db, "ts_category", CategoryId=1, CategoryText="n.")
    for pid, unit, name, tests in PAPERS:
        put(db, "ts_paper_info", PaperId=pid, PaperName=name, PaperKind=1, PaperType=1, VersionId=VERSION, GradeId=GRADE,
            Unit=unit, Tasktype=3, CityId=CITY, ProvinceId=PROVINCE, Application=1, StructId=4, bshow=1)
        put(db, "ts_paper_cities", PaperId=pid, CityId=CITY, ProvinceId=PROVINCE)
        for tid in tests:
            put(db, "ts_papers_tests", PaperId=pid, TestId=tid, MainType=1100, SubType=1101, QsType=1100, QsNum=1, Score=2)
    # one micro-lecture of unit 00000201, also recommended for unit 00000202's first word (the stub server serves its
    # video as book/micro_lecture/mp4/<md5>.mp4)
    put(db, "ts_micro_lecture", id=301, file_name="apple.mp4", introduction="单词 apple",
        md5="0cc175b9c0f1b6a831c399e269772661", tags="apple")
    put(db, "ts_course_knowledge", file_id=301, knowledge_id=1, unit_id="00000201", version_id=VERSION, grade_id=GRADE,
        core=1, difficult=0, free_weike=1, microCount=1, word_frequency=1)
    put(db, "ts_course_knowledge", file_id=301, knowledge_id=104, unit_id="00000202", version_id=VERSION, grade_id=GRADE,
        core=1, difficult=0, free_weike=1, microCount=1, word_frequency=1)


if __name__ == "__main__":
    raw = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "res", "raw")
    os.makedirs(raw, exist_ok=True)
    create(os.path.join(raw, "version_2509081528_czkkl.db"), True)
    create(os.path.join(raw, "version_2406121620_record.db"), False)
