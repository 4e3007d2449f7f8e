<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>报表范围设置</title></head>
<body>
<h1>报表范围设置</h1>
#set($ranges = ["境内汇总数据", "法人汇总数据(含境外分行)", "合并报表数据(含附属公司)", "境内分地区数据"])
<form action="getChacheAuthInstTreeByLegalPerson.ajax"><input type="hidden" name="f" value="*.R0107">
  <fieldset><legend>机构树</legend>法人 <select name="legalPerson">$legalPersons</select> <button>查询</button></fieldset></form>
<form action="getFitchRanges.ajax"><input type="hidden" name="f" value="*.R0107">
  <fieldset><legend>查询范围</legend>法人 <select name="f.F.LP_CODE:eq"><option value="">全部</option>$legalPersons</select>
  机构代码 <input name="f.F.INST_ID:like"> 报表种类 <select name="f.F.FITECH_RANGE_NAME:eq"><option value="">全部</option>#foreach($r in $ranges)<option>$r</option>#end</select>
  <button>查询</button></fieldset></form>
<form action="addFitchRange.ajax" method="post"><input type="hidden" name="f" value="*.R0107">
  <fieldset><legend>新增</legend>法人 <select name="lpCode">$legalPersons</select> 机构代码 <input name="instId" required>
  报表种类 <select name="fitechRangeName">#foreach($r in $ranges)<option>$r</option>#end</select> <button>新增</button></fieldset></form>
<form action="removeFitchRange.ajax" method="post"><input type="hidden" name="f" value="*.R0107">
  <fieldset><legend>删除</legend>法人 <select name="lpCode">$legalPersons</select> 机构代码 <input name="instId" required>
  报表种类 <select name="fitechRangeName">#foreach($r in $ranges)<option>$r</option>#end</select> <button>删除</button></fieldset></form>
<form action="dataCheck.ajax" method="post"><input type="hidden" name="f" value="*.R0107">
  <fieldset><legend>数据检测</legend>法人 <select name="legalPersonCode">$legalPersons</select> <button>检测</button></fieldset></form>
</body></html>
