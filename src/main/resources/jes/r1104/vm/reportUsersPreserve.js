<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>填报人员管理</title></head>
<body>
<h1>填报人员管理</h1>
#macro(users $name)<select name="$name">#foreach($u in $allusers)<option value="$u.userCname">$u.userId $u.userCname</option>#end</select>#end
#macro(roles)填报人 #users("fitechfiller") 复核人 #users("fitechchecker") 负责人 #users("fitechprincipal")#end
<form action="getInstTreeByLegalPerson.ajax"><input type="hidden" name="f" value="*.R0302">
  <fieldset><legend>机构树</legend>法人 <select name="legalPerson">$legalPersons</select> <button>查询</button></fieldset></form>
<form action="getInstsByLp.ajax"><input type="hidden" name="f" value="*.R0305">
  <fieldset><legend>范围内机构</legend>法人 <select name="legalPersonCode">$legalPersons</select> <button>查询</button></fieldset></form>
<form action="getReportUsers.ajax"><input type="hidden" name="f" value="*.R0301"><input type="hidden" name="ssId" value="$ssId">
  <fieldset><legend>法人的报表填报人员</legend>法人 <select name="lpCode">$legalPersons</select> 机构代码 <input name="instId">
  起始 <input name="start" value="0" size="4"> 条数 <input name="limit" value="20" size="4"> <button>查询</button></fieldset></form>
<form action="getReportUsersByInst.ajax"><input type="hidden" name="f" value="*.R0303"><input type="hidden" name="ssId" value="$ssId">
  <fieldset><legend>机构的报表填报人员</legend>法人 <select name="lpCode">$legalPersons</select> 机构代码 <input name="resId1" required>
  起始 <input name="start" value="0" size="4"> 条数 <input name="limit" value="20" size="4"> <button>查询</button></fieldset></form>
<form action="updateReportUsers.ajax" method="post"><input type="hidden" name="f" value="*.R0304.update">
  <fieldset><legend>设置一张报表</legend>法人 <select name="lpCode">$legalPersons</select> 机构代码 <input name="instId" required>
  报表 <input name="reportId" required> #roles() <button>保存</button></fieldset></form>
<form action="batchUpdateReportUser.ajax" method="post"><input type="hidden" name="f" value="*.0508.batchUpdate">
  <fieldset><legend>批量设置（同一机构）</legend>法人 <select name="lpCode">$legalPersons</select> 机构代码 <input name="instId" required>
  报表（逗号分隔） <input name="ids" required> #roles() <button>保存</button></fieldset></form>
<form action="batchUpdateListReportUser.ajax" method="post"><input type="hidden" name="f" value="*.0508.batchUpdateList">
  <fieldset><legend>批量设置（逐一对应机构）</legend>法人 <select name="lpCode">$legalPersons</select>
  机构代码（逗号分隔） <input name="instIds" required> 报表（逗号分隔） <input name="ids" required> #roles() <button>保存</button></fieldset></form>
</body></html>
